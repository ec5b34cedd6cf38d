/*
 * Draws a downward arrow that fills the bounds: a shaft runs from the top edge down to a 45-degree
 * head whose tip sits at the bottom centre. The outline is rebuilt only when the bounds size
 * changes and is otherwise reused, then drawn with the paint inherited from BaseDrawable.
 */
package app.view.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.view.base.BaseDrawable;

public class ArrowDrawable extends BaseDrawable {
  public int cachedWidth = 0;
  public int cachedHeight = 0;
  public final Path path = new Path();

  @Override
  public void draw(@NonNull Canvas canvas) {
    Rect bounds = getBounds();
    int w = bounds.width();
    int h = bounds.height();

    // Comparing against the cached size lets draw skip rebuilding the path on every frame while
    // the bounds stay the same.
    if (cachedWidth != w || cachedHeight != h) {
      // 定义箭头的宽度和高度
      int arrowBodyWidth = w * 30 / 225;
      // 0.70710678 is 1/√2, the sine of 45 degrees, and the shaft width uses integer division
      // first. For w = 225, the shaft is 30, the head offset is about 21.2 and the depth is about
      // 42.4; for w = 100, the shaft is 13.
      float arrowHeadHeight = arrowBodyWidth * 0.70710678f;
      float arrowHeadDepth = arrowBodyWidth / 0.70710678f;


      path.reset();
      // 绘制箭头
      path.moveTo(w / 2f, h);
      // The outline runs from the tip to the left wing, then to the inner wing corner and up the
      // shaft's left edge to the top. It then crosses the top, comes down the right edge and
      // mirrors back to the tip.
      path.lineTo(0, h / 2f);
      path.lineTo(arrowHeadHeight, h / 2f - arrowHeadHeight);
      path.lineTo(w / 2f - arrowBodyWidth / 2f,
          h - arrowHeadDepth - arrowBodyWidth / 2f);
      path.lineTo(w / 2f - arrowBodyWidth / 2f, 0);
      path.lineTo(w / 2f + arrowBodyWidth / 2f, 0);
      path.lineTo(w / 2f + arrowBodyWidth / 2f, h - arrowHeadDepth - arrowBodyWidth / 2f);
      path.lineTo(w - arrowHeadHeight, h / 2f - arrowHeadHeight);
      path.lineTo(w, h / 2f);
      path.close();

      cachedWidth = w;
      cachedHeight = h;
    }

    canvas.drawPath(path, paint);
  }
}
