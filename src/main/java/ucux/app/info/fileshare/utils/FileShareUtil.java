/*
 * Formats byte counts for display and converts between shared-file and message-content types. The
 * conversions copy only the id and the name.
 */
package ucux.app.info.fileshare.utils;

import java.util.Locale;

import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.content.FileContent;

/** Shared-file helpers. */
public class FileShareUtil {

    /** 512 gives "512B", 2048 "2.00KB", 3145728 "3.00MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        // Each branch divides by its unit as a float and prints two decimals, using Locale.US so
        // the separator is a dot. For example, 1536 becomes 1.50KB.
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1048576f);
        return String.format(Locale.US, "%.2fGB", size / 1073741824f);
    }

    public static FileEntity toFileEntity(FileContent content) {
        // Only the id and the name carry over, and the second constructor argument is left null.
        FileEntity file = new FileEntity(content.Fid, null);
        file.Name = content.Name;
        return file;
    }

    public static FileContent toFileContent(GroupFile file) {
        FileContent content = new FileContent();
        content.Fid = file.GFID;
        content.Name = file.Name;
        return content;
    }
}
