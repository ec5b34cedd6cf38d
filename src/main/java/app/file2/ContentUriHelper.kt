package app.file2

import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import androidx.annotation.IntDef
import androidx.annotation.StringDef
import app.file2.FileLogger.debug
import app.file2.FileLogger.error
import app.file2.FileLogger.warn
import com.lordenor.lib.utils.BaseUtils
import java.io.FileNotFoundException
import java.io.IOException

/**
 * content:// 相关工具
 */
object ContentUriHelper {
    /**
     * The annotation is kept only in source, so lint checks that arguments are one of the listed
     * constants, and nothing reaches runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_IMAGE, TYPE_AUDIO, TYPE_VIDEO)
    annotation class MediaType

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        MODE_READ,
        MODE_WRITE,
        MODE_WRITE_APPEND,
        MODE_READ_WRITE,
        MODE_READ_WRITE_TRUNCATE,
    )
    annotation class AccessMode

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(FLAG_FIRST, FLAG_SECOND)
    annotation class OpenFlag

    const val TYPE_IMAGE = "image"

    const val TYPE_AUDIO = "audio"

    const val TYPE_VIDEO = "video"

    /* 可读且可写。如果文件已存在，会将其截断。 */
    const val MODE_READ_WRITE_TRUNCATE = "rwt"

    /* 可读可写。 */
    const val MODE_READ_WRITE = "rw"

    /* 只写。追加到文件末尾。 */
    const val MODE_WRITE_APPEND = "wa"

    /* 只写。 */
    const val MODE_WRITE = "w"

    /* 只读模式: 这种模式是最严格的。 */
    const val MODE_READ = "r"

    const val FLAG_FIRST = 1

    const val FLAG_SECOND = 2

    /**
     * Appends conditions to the given builder and argument list in place, so whoever holds those
     * objects sees every addCondition.
     */
    data class QuerySelectionStatement(
        val selection: StringBuilder,
        val selectionArgs: MutableList<String>,
        val needAddPre: Boolean,
    ) {
        /**
         * Tracks whether the next condition needs a leading "and"; it starts as needAddPre and
         * becomes true after the first condition.
         */
        private var addPre = needAddPre

        fun addCondition(selectionNew: String, selectionArgsNew: String) {
            // If needAddPre is false and the builder is empty, adding "a = ?" gives "  a = ? ",
            // and then adding "b = ?" gives "  a = ?  and  b = ? ". A blank builder never gets
            // "and", even when addPre is true.
            selection.append(if (addPre && selection.isNotBlank()) " and " else " ").append(" ").append(selectionNew)
                .append(" ")
            addPre = true
            // Each condition adds exactly one argument, so each condition should hold one ?
            // placeholder to keep the arguments in line.
            selectionArgs.add(selectionArgsNew)
        }
    }

    /**
     * 查询 [uri] 的文件名和大小，并输出到日志
     *
     * @param uri [ContentResolver.query]过程
     */
    @Throws(IOException::class)
    fun logFileInfo(
        uri: Uri?,
        block: ((name: String, size: String) -> Unit)? = null,
    ) {
        val context = BaseUtils.getContext().contentResolver
        // A null uri returns before any query runs. Projection, selection and sort order are all
        // null, so every column of the matched rows is returned.
        val cursor = context.query(
            uri ?: return, null, null, null, null
        )

        // use closes the cursor even if reading a row throws; a null cursor logs nothing.
        cursor?.use {
            while (cursor.moveToNext()) {
                val displayName = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                // The size is passed on as text, or as "Unknown" when its column holds null.
                val size = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE).let {
                    if (!cursor.isNull(it)) {
                        cursor.getString(it)
                    } else "Unknown"
                }
                // For each row, the callback runs before the warning is logged.
                block?.invoke(displayName, size)
                "Name ：${displayName}  Size：${size} B".warn()
            }
        }
    }

    /**
     * 读取到数据
     */
    fun logReadResult(descriptor: ParcelFileDescriptor?) {
        // A null descriptor counts as a failed read.
        if (descriptor != null) {
            "Read successfully: getStatSize=${descriptor.statSize}B".debug()
        } else {
            "Reading failed!".error()
        }
    }

    /**
     * @param uri
     * @param mode See [AccessMode]，默认为只读模式
     */
    @Throws(FileNotFoundException::class)
    fun openFileDescriptor(
        uri: Uri?,
        @AccessMode mode: String = MODE_READ,
        cancellationSignal: CancellationSignal? = null,
    ): ParcelFileDescriptor? {
        // A URI that UriValidator rejects gives null instead of an exception; errors from the
        // resolver itself can still throw FileNotFoundException.
        if (!UriValidator.isValid(uri)) return null
        val resolver = BaseUtils.getContext().contentResolver
        return resolver.openFileDescriptor(uri ?: return null, mode, cancellationSignal)
    }
}
