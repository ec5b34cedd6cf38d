/*
 * All three constructors end in the three-argument one, which builds the centred title view right
 * away. From then on setTitle writes to that view instead of Toolbar's own title, and getTitle
 * reads it back.
 */
package com.lordenor.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.sanjiang.vantruecam.R;

/**
 * The app's toolbar: a Toolbar whose title (app:title, setTitle) is shown centred in its own
 * TextView, reachable as toolbarTitle. Layouts put no title view of their own inside it.
 */
public class AppToolbar extends Toolbar {

    /**
     * Must keep no field initializer: one would run after Toolbar's constructor and overwrite a
     * view already made by a title set during it.
     */
    private TextView toolbarTitle;

    public AppToolbar(@NonNull Context context) {
        this(context, null);
    }

    public AppToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public AppToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getToolbarTitle();
    }

    /** The centred title view. */
    @NonNull
    public TextView getToolbarTitle() {
        // Toolbar's constructor may set the title before this class's fields are ready.
        if (toolbarTitle == null) {
            toolbarTitle = new AppCompatTextView(getContext());
            // The appearance is applied first and the colour second, so R.color.toolbar_title wins
            // over the colour in the appearance.
            TextViewCompat.setTextAppearance(toolbarTitle,
                    androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            toolbarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbar_title));
            toolbarTitle.setSingleLine(true);
            // A title too long for one line ends in an ellipsis instead of wrapping.
            toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
            addView(toolbarTitle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return toolbarTitle;
    }

    @Override
    public void setTitle(CharSequence title) {
        getToolbarTitle().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        // Null only while Toolbar's own constructor runs, before any title view exists.
        return toolbarTitle == null ? null : toolbarTitle.getText();
    }
}
