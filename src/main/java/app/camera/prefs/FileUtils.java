/*
 * Static file helpers for a camera app: they choose and name picture paths, copy, delete and
 * create files and directories, and register pictures with the MediaStore. A path counts as being
 * on the SD card when isInSdCard says so, based on the SD-card-enabled preference and
 * Dispatcher.sdCardPath. Such paths go through the document provider: getTreeUri turns the path
 * into a document URI under the tree URI read from AppPrefs, and DocumentsContract or DocumentFile
 * calls then create, open or delete it. Other paths use java.io directly. The SD branches of
 * deleteScopedFile, copyScopedFile, verifyDocumentExists and getOutputStream throw
 * StorageException when no tree URI is saved. Byte copies end in transferStream, which moves data
 * from one file channel to the other.
 */
package app.camera.prefs;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.camera.prefs.settings.AppPrefs;
import app.camera.prefs.settings.StringIds;

import lib.common.core.request.AbstractRequest;
import app.shared.core.base.model.StatisticInfo;
import app.sticker.ResultPage;

public class FileUtils {

    /**
     * delete a directory or a file with specified path
     */
    public  static boolean delete(String path) {
        // A null or empty path gives false. Otherwise the call goes to delete(File), which returns
        // true when nothing exists at the path.
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        return FileUtils.delete(new File(path));
    }

    /**
     * judge a directory is exists
     */
    public static final boolean isDirectoryPath(String directoryPath) {
        // A null, empty or missing path gives false before any directory test is made. An existing
        // regular file also gives false.
        if (!isPathExists(directoryPath)) {
            return false;
        } else {
            return new File(directoryPath).isDirectory();
        }
    }

    /**
     * 添加到媒体库
     *
     * @param context
     * @param path    文件路径
     */
    public static Uri insertImageToMediaStore(Context context, File file, String path) {
        // Only the existence of file is checked, but path is what gets stored, and it is the only
        // column set. The result is null when the file is missing or the insert throws, because
        // the exception is dropped.
        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            Uri uri = null;
            try {
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
            }
            return uri;
        } else {
            return null;
        }
    }

    /**
     * 查询拍摄媒体库剩余空间，-1表示异常返回
     * @return
     */
    public static long getCameraFreeSpace() {
        String state = Environment.getExternalStorageState();
        // Three error values are kept apart: -2 while storage is being checked, -1 when it is
        // unmounted or the directory is unusable, and -3 when StatFs fails.
        if (Environment.MEDIA_CHECKING.equals(state))
            return -2;
        if (!Environment.MEDIA_MOUNTED.equals(state))
            return -1;

        String dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString()
                + "/Camera";
        // Create the directory if it doesn't exist
        File outputDir = new File(dir);
        // The result of mkdirs is ignored. The isDirectory and canWrite test below decides whether
        // the directory can be used.
        outputDir.mkdirs();
        if (!outputDir.isDirectory() || !outputDir.canWrite()) {
            return  -1;
        }
        try {
            StatFs stat = new StatFs(dir);
            // The cast widens to long before the multiply, so 3,000,000 blocks of 4096 bytes give
            // 12,288,000,000 bytes instead of overflowing int.
            return stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (Exception e) {
        }
        return -3;
    }

    /**
     * @return DCIM/Camera目录
     */
    @NonNull
    public static File getCameraDir() {
        // The result of mkdirs is ignored, so the returned File may not exist when creation fails.
        // Callers such as getImagePath check exists() again.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/");

        if (!pictureFileDir.exists()) {
            boolean result = pictureFileDir.mkdirs();
        }
        return pictureFileDir;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Uri createDocument(Context context, Uri parentUri, String mimeType, String displayName) {
        // The result is null when the provider throws FileNotFoundException. Other exceptions
        // propagate to the caller.
        Uri uri = null;
        try {
            uri = DocumentsContract.createDocument(context.getContentResolver(),
                    parentUri, mimeType, displayName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * @return DCIM目录
     */
    public static File getDcimDir(String media) {
        // media is appended with no separator, so it must start with a slash: "/Camera" gives
        // .../DCIM/Camera, while "Camera" gives .../DCIMCamera.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + media);

        if (!pictureFileDir.exists()) {
            boolean result = pictureFileDir.mkdirs();
        }
        return pictureFileDir;
    }

    public static boolean deleteScopedFile(Context context, String filePath) throws Exception {
        boolean result;
        // The document route needs both AppConfig.enabled and an SD path. A failed document delete
        // throws StorageException, while a failed java.io delete just returns false.
        if (AppConfig.enabled && isInSdCard(filePath)) {
            String sdcardUri = AppPrefs.getInstance().getSdCardTreeUri();
            if (TextUtils.isEmpty(sdcardUri)) {
                throw new StorageException();
            }
            DocumentFile source = getDocumentFile(context, filePath);
            result = source.delete();
            if (!result) {
                throw new StorageException();
            }
        } else {
            File sourcesFile = new File(filePath);
            result = sourcesFile.delete();
        }
        return result;
    }

    public static boolean verifyDocumentExists(Context context, String path, String name) throws Exception {
        // On the SD card this asks the provider to create directory name inside path and then
        // checks that the returned document exists. Elsewhere, makeDirs accepts an existing
        // directory or creates path/name. In both branches, true means the directory is present.
        if (AppConfig.enabled && isInSdCard(path)) {
            String sdcardUri = AppPrefs.getInstance().getSdCardTreeUri();
            if (TextUtils.isEmpty(sdcardUri)) {
                throw new StorageException();
            }
            Uri uri = createDirectory(context, getTreeUri(path), name);
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if (!documentFile.exists()) {
                throw new StorageException();
            }
            return true;
        } else {
            File file = new File(path, name);
            return makeDirs(file);
        }
    }

    /**
     * 从路径里获取mimetype
     * @param url
     * @return
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Only the jpg extension is rewritten to image/jpg. A .jpeg file keeps the image/jpeg
            // that MimeTypeMap returns.
            if ("jpg".equals(extension) && "image/jpeg".equals(type)) {
                type = "image/jpg";
            }
        }
        return type;
    }

    public static boolean isTreeUri(Uri uri) {
        final List<String> paths = uri.getPathSegments();
        return (paths.size() >= 2 && "tree".equals(paths.get(0)));
    }

    /**
     * A regular source is copied as one file. Anything else is treated as a directory and copied
     * recursively, stopping at the first failing child.
     */
    public static boolean copyFileOrDir(String sourceDir, String newPath) throws Exception {
        File sourceFile = new File(sourceDir);
        File targetFile = new File(newPath);
        if(sourceFile.isFile()){
            return copyFile(sourceFile, targetFile);
        }
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        File[] file = sourceFile.listFiles();
        // listFiles returns null for a missing or unreadable source, so that case gives false, but
        // only after the target directory has already been made.
        if(file == null) return false;
        for (File aFile : file) {
            // Entries that are neither regular files nor directories are skipped without failing
            // the copy.
            if (aFile.isFile()) {
                File sourceFile1 = new File(aFile.getPath());
                File targetFile1 = new File(newPath + "/" + aFile.getName());
               if (!copyFile(sourceFile1, targetFile1)) {
                   return false;
               }
            } else if (aFile.isDirectory()) {
                if (!copyFileOrDir(aFile.getPath(), newPath + "/" + aFile.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取dcim/Camera路径新图像
     * @return
     */
    public static String getNewImagePath(String dcimDir) {
        File file = getDcimDir(dcimDir);
        if (!file.exists()) {
            // getDcimDir has already tried mkdirs. This second check returns null when that
            // attempt failed.
            if(!file.mkdirs()) {
                return null;
            }
        }
        // 照片命名
        String cdatetime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow IMG_yyyyMMdd_HHmmss_N.png. N starts at 0 and goes up until the name is
        // free, so two pictures taken in the same second become _0 and _1.
        File tmpFile = new File(file.getPath()
                + File.separator
                + "IMG_" + cdatetime + "_" + 0 + ".png");
        int x = 0;
        while (tmpFile.exists()) { // 判断文件是否已经存在
            x++;
            tmpFile = new File(file.getPath()
                    + File.separator
                    + "IMG_" + cdatetime + "_" + x + ".png");
        }
        return tmpFile.getAbsolutePath();
    }

    /**
     * 获取图片路径,优先SD卡Camera目录,失败时使用机身存储
     * @return
     * @param ext 图片扩展名
     */
    public static String getImagePath(Context context, String ext) {
        File file;
        // The SD Camera directory is used only when sdCardPath is set and the preference is on. If
        // it can't be made, the preference is switched off for later calls, and DCIM/Camera in
        // shared storage is used instead.
        if(Dispatcher.sdCardPath != null && AppPrefs.getInstance().isSdCardEnabled()) {
            file = FileUtils.getSdCardCameraDir(context);
            if (file == null) {
                // SD卡存储失败
                AppPrefs.getInstance().setSdCardEnabled(false);
                file = FileUtils.getCameraDir();
            }
        } else {
            file = FileUtils.getCameraDir();
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        // 照片命名
        String cdatetime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // ext is appended as given, so it must include the dot: ".jpg" gives IMG_..._0.jpg.
        File tmpFile = new File(file.getPath()
                + File.separator
                + "IMG_" + cdatetime + "_" + 0 + ext);
        int x = 0;
        while (tmpFile.exists()) { // 判断文件是否已经存在
            x++;
            tmpFile = new File(file.getPath()
                    + File.separator
                    + "IMG_" + cdatetime + "_" + x + ext);
        }
        return tmpFile.getAbsolutePath();
    }

    /**
     * 创建文件路径,如果路径父存在且不是目录,解决父与子重名问题
     * @param dir 目录名称
     * @param overwrite 是否允许覆盖文件
     * @return
     */
    public static boolean makeDir(String dir, boolean overwrite) {
        File d = new File(dir);
        // A regular file at dir blocks directory creation. With overwrite it is deleted first;
        // without overwrite the call returns false at once.
        if (isPathExists(dir) && !isDirectoryPath(dir)) {
            if (!overwrite) {
                return false;
            }
            // 文件路径重名,需要删除
            delete(d);
        }
        try {
            d.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call returns true whenever something exists at dir after mkdirs, including a
        // directory that was already there. An exception from mkdirs is only printed.
        return fileExists(d);
    }

    public static boolean copyScopedFile(Context context, String sourcesFilePath, String targetFilePath) throws Exception {
        boolean result;
        // The document route is taken when either end is on the SD card. copyDirectory then
        // handles both files and directories, and a false result becomes StorageException.
        if (AppConfig.enabled && (isInSdCard(sourcesFilePath) || isInSdCard(targetFilePath))) {
            String sdcardUri = AppPrefs.getInstance().getSdCardTreeUri();
            if (TextUtils.isEmpty(sdcardUri)) {
                throw new StorageException();
            }
            result = copyDirectory(context, sourcesFilePath, targetFilePath);
            if (!result) {
                throw new StorageException();
            }
        } else {
            result = copyFileOrDir(sourcesFilePath, targetFilePath);
        }
        return result;
    }

    /**
     * 读取文件bytes
     * @param filename 文件路径
     * @return
     * @throws IOException
     */
    public static byte[] readFileBytes(String filename) throws IOException {

        File file = new File(filename);
        long len = file.length();
        // A Java array holds at most Integer.MAX_VALUE elements, so a larger file returns null
        // instead of being read.
        if (len > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        }
        try (FileInputStream fi = new FileInputStream(file)) {
        byte[] buffer = new byte[(int) len];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for. The loop goes on until the buffer is full or
        // read returns -1 at end of stream.
        while (offset < buffer.length
                && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += numRead;
        }
        // A file that shrank after its length was taken leaves offset short and throws. Bytes
        // added after that point are simply not read.
        if (offset != buffer.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }
        fi.close();
        return buffer;
        }
    }

    /**
     * 读取内部文件
     * @param context
     * @param fileName 文件名
     * @param maxSize 文件最大设置
     * @return 文本内容
     */
    public static String readInternalFile(Context context, String fileName, long maxSize) {
        BufferedReader reader = null;
        try {
            File tempFile = context.getFileStreamPath(fileName);
            // A maxSize of zero or less turns off the size limit. A missing or oversized file
            // gives null.
            if (!tempFile.exists()
                    || (maxSize>0 && tempFile.length() > maxSize)) {
                return null;
            }
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(tempFile)));
            StringBuilder sb = new StringBuilder();
            String ss = null;
            while ((ss = reader.readLine()) != null) {
                // readLine strips line terminators, and lines are rejoined with \n. So \r\n
                // endings become \n, and a trailing newline is not kept.
                if(sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(ss);
            }
            return sb.toString();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                // ignore
            }
        }
        // Any exception while opening or reading ends here, so errors and missing files both give
        // null.
        return null;
    }

    public static boolean fileExists(File f) {
        return f != null && f.exists();
    }

    /**
     * 清除应用目录
     * @param context
     */
    public static void clearAppDir(Context context) {
        try {
            File file = getAppDir(context);
            // getAppDir already tries to create the directory. This check skips clearing when that
            // failed, and any exception thrown by clearDir is swallowed.
            if (file.exists()) {
                AbstractRequest.clearDir(file);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static DocumentFile getDocumentFile(Context context, String path) {
        // The path is turned into a document URI under the saved tree and wrapped as a single
        // document. Getting a DocumentFile does not mean the document exists, so callers test
        // exists().
        Uri uri = getTreeUri(path);
        return DocumentFile.fromSingleUri(context, uri);
    }

    /**
     * 获取文件名
     * @param filePath 文件路径
     * @param contanExt 路径以/结尾时是否去掉末尾/再取名称
     * @return
     */
    public static String getFileName(String filePath, boolean contanExt)   {
        // Examples of results: "/a/b.jpg" gives "b.jpg" and "/x" gives "x". With contanExt,
        // "/a/b/" recurses on "/a/b" and gives "b"; without it, "/a/b/" gives the empty text after
        // the last slash. "/" and names with no slash come back unchanged.
        int slashIndex = filePath.lastIndexOf('/');
        if (slashIndex != -1 && !TextUtils.equals(filePath, "/")) {
            if (slashIndex == 0 && filePath.length() > 1) {
                return filePath.substring(1);
            }
            if(slashIndex == (filePath.length() -1) && contanExt) {
                return getFileName(filePath.substring(0, filePath.length() - 1), contanExt);
            }
            String filename = filePath.substring(slashIndex + 1);
            return filename;
        } else {
            return filePath;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isSdCardUri(Uri uri) {
        boolean isSdCard = false;
        if (isTreeUri(uri)) {
            final String docId = DocumentsContract.getTreeDocumentId(uri);

            // split drops a trailing empty string, so a root id such as "primary:" splits into one
            // element. An id with text after the colon gives two elements and is never counted as
            // SD card.
            final String[] split = docId.split(":");
            if (split.length == 1) {
                // Only a volume-root id whose volume is not primary (compared ignoring case) is
                // reported as SD card.
                isSdCard = !"primary".equalsIgnoreCase(split[0]);
            }
        }
        return isSdCard;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean copyDirectory(Context context, String sourcesFilePath, String targetFilePath) throws Exception {
        // The walk matches copyFileOrDir, but each file goes through copyFileToSdCard, which picks
        // a document stream or a file stream separately for source and target.
        File sourcesFile = new File(sourcesFilePath);
        if (sourcesFile.isFile()) {
            // 源文件
            if (!copyFileToSdCard(context, sourcesFilePath, targetFilePath)) {
                return false;
            }
        } else {
            File targetFile = new File(targetFilePath);
            if (!targetFile.exists()) {
                // 如果不存在，则创建文件夹
                if (isInSdCard(targetFilePath)) {
                    // The provider creates the folder from the parent's document URI and the last
                    // path component. So the parent must already exist as a document in the saved
                    // tree.
                    createDirectory(context, getTreeUri(targetFile.getParent()), getFileName(targetFilePath, true));
                } else {
                    makeDirs(new File(targetFilePath));
                }
            }
            File[] files = sourcesFile.listFiles();
            if(files != null) {
                for (File aFile : files) {
                    if (aFile.isFile()) {
                        if (!copyFileToSdCard(context, aFile.getAbsolutePath(), new File(targetFilePath, aFile.getName()).getAbsolutePath())) {
                            return false;
                        }
                    } else if (aFile.isDirectory()) {
                        if (!copyDirectory(context, aFile.getAbsolutePath(), new File(targetFilePath, aFile.getName()).getAbsolutePath())) {
                            return false;
                        }
                    }
                }
            } else {
                // A source directory that can't be listed gives false, even though the target
                // directory may already have been created.
                return false;
            }
        }
        return true;
    }

    public static String getRelativePath(String filePath) {
        String relativePath = null;
        // A null or empty path gives null without touching sdCardPath.
        if (!TextUtils.isEmpty(filePath)) {
            int index = filePath.indexOf(Dispatcher.sdCardPath);
            // Drops the SD card root and what precedes it, e.g. root /mnt/sd and path
            // /mnt/sd/DCIM/Camera give /DCIM/Camera. Requires Dispatcher.sdCardPath to be
            // non-null.
            relativePath = filePath.substring(index + Dispatcher.sdCardPath.length());
        }
        return relativePath;
    }

    /**
     * 优先获取SD卡Camera目录,不存在则尝试创建
     * @param context
     * @return
     */
    @Nullable
    public static File getSdCardCameraDir(Context context) {
        // DCIM and then DCIM/Camera are created through verifyDocumentExists. Any false result or
        // exception, including StorageException when no tree URI is saved, makes the method return
        // null.
        try {
            File file;
            String sdcard = Dispatcher.sdCardPath;
            file = new File(sdcard + File.separator + Environment.DIRECTORY_DCIM + "/Camera/");
            if(!file.exists()) {
                // result stays true when DCIM already exists, so only the Camera folder has to be
                // created.
                boolean result = true;

                if (!new File(sdcard + File.separator + Environment.DIRECTORY_DCIM + File.separator).exists()) {
                    result = verifyDocumentExists(context, sdcard, Environment.DIRECTORY_DCIM);
                }

                if (result) {
                    if (verifyDocumentExists(context, sdcard + File.separator + Environment.DIRECTORY_DCIM, "Camera")) {
                        file = new File(sdcard + File.separator + Environment.DIRECTORY_DCIM + "/Camera/");
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }

            }
            return file;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 根据存储模式返回文件Uri
     * @param zipPath
     * @return
     */
    public static Uri getUriForPath(String zipPath) {
        File zipFile = new File(zipPath);
        Uri uri = null;

        // SD paths become document URIs under the saved tree; all other paths become file URIs.
        if (isInSdCard(zipPath)) {
            uri = getTreeUri(zipPath);
        } else {
            uri = Uri.fromFile(zipFile);
        }

        return uri;
    }

    /**
     * 返回存储策略
     * @return
     */
    public static int getSaveStrategy() {
        String sdcard = Dispatcher.sdCardPath;
        // FRESPACE is 5 × 1024 × 1024 = 5,242,880 bytes. With the SD card in use, more than that
        // free gives 3, otherwise 2. Without it, camera free space of at least that gives 3,
        // otherwise 1; the negative error codes of getCameraFreeSpace also give 1.
        long FRESPACE = 5 * 1024 * 1024;
        if(sdcard != null && AppPrefs.getInstance().isSdCardEnabled()) {
            if(Dispatcher.getAvailableSize(sdcard) > FRESPACE) {
                return 3;
            }
            return 2;
        } else {
            if (getCameraFreeSpace() >= FRESPACE) {
                return 3;
            }
            return 1;
        }
    }

    /**
     * 获取dcim目录并返回全路径
     * @param dcimDir dcim下的子目录
     * @return
     */
    public static String getDcimPath(String dcimDir) {
        File dcimFile = getDcimDir(dcimDir);
        // getDcimDir has tried to create the directory, but the path is returned even when that
        // failed. dcimDir needs a leading slash.
        return dcimFile .getAbsolutePath();
    }

    /**
     * 获取缓存目录
     * @param context
     * @return
     */
    public static String getCacheImageDir(Context context) {
        File appCacheDir = null;
        // External cache is tried only when storage is mounted. A null from getExternalCacheDir
        // falls back to the internal cache directory.
        if(isExternalStorageMounted())
            appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null)
            appCacheDir = context.getCacheDir();
        File dir = new File(appCacheDir.getPath() + File.separator + "img_cache");
        if (!dir.exists()) {
            // mkdir creates only the last level, so the cache directory above img_cache must
            // already exist, or null is returned.
            if (!dir.mkdir()) {
                return null;
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * 判断路径文件是否存在
     * @param filePath 路径
     */
    public static boolean isPathExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return fileExists(file);
    }

    public static boolean isInSdCard(String filePath) {
        if (!AppPrefs.getInstance().isSdCardEnabled() ) {
            return false;
        }
        final String sdcard = Dispatcher.sdCardPath;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(sdcard)) {
            // The check is off whenever the SD preference is off. Otherwise a path counts when it
            // contains the SD root anywhere: with root /mnt/sd, the path /mnt/sd/DCIM matches.
            return filePath.startsWith(sdcard) || filePath.indexOf(sdcard) >= 0;
        }
        return false;
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount (MEDIA_MOUNTED_READ_ONLY) does not equal MEDIA_MOUNTED, so it gives
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 写入内部文件
     * @param context
     * @param content 文件内容
     * @param fileName 文件名
     */
    public static void writeInternalFile(Context context, String content, String fileName) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            File tFile = context.getFileStreamPath(fileName);
            if (tFile.exists()) {
                // Any existing file is removed before writing. The writer uses the platform
                // default charset, and all failures are ignored, so callers can't tell whether the
                // content was saved.
                tFile.delete();
            }
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(
                    tFile));
            outputStreamWriter.write(content);
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                // Closing the writer flushes its buffered text into the file.
                outputStreamWriter.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 目录URI创建文件夹
     * @param ctx
     * @param parent
     * @param directory 文件夹名称
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Uri createDirectory(Context ctx, Uri parent, String directory) {
        // Asks the provider for a directory document inside parent and returns its URI. The result
        // is null when the provider throws FileNotFoundException.
        Uri uri = null;
        try {
            uri = DocumentsContract.createDocument(ctx.getContentResolver(),
                    parent, DocumentsContract.Document.MIME_TYPE_DIR, directory);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean copyFileToSdCard(Context context, String sourceFilePath, String targetFilePath) throws Exception {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        File targetFile = new File(targetFilePath);
        FileOutputStream fos;
        // Each end is handled on its own: a path on the SD card opens a resolver stream, and any
        // other path opens a plain file stream.
        if (isInSdCard(targetFilePath)) {
            DocumentFile docFile = getDocumentFile(context, targetFilePath);
            if (!docFile.exists()) {
                // A missing target document is created in its parent folder, with the MIME type
                // taken from its extension by getMimeType.
                Uri contentUri =  createDocument(context, getTreeUri(targetFile.getParent()), getMimeType(targetFilePath), targetFile.getName());
                // transferStream works on file channels, so resolver streams are cast to the file
                // stream types.
                fos = (FileOutputStream)resolver.openOutputStream(contentUri);
            } else {
                fos = (FileOutputStream)resolver.openOutputStream(docFile.getUri());
            }
        } else {
            // createNewFile does nothing when the file exists. The FileOutputStream opened next
            // then truncates it.
            targetFile.createNewFile();
            fos = new FileOutputStream(targetFilePath);
        }

        FileInputStream  fis = null;
        try {
            // inputStream
            if(isInSdCard(sourceFilePath)) {
                fis = (FileInputStream)resolver.openInputStream(getTreeUri(sourceFilePath));
            } else {
                fis = new FileInputStream(sourceFilePath);
            }

            result = transferStream(fis, fos);
        } finally {
            // Both streams are closed in finally, so they are released even when opening the
            // source or the transfer throws.
            if (fis != null) fis.close();
            if (fos != null) fos.close();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void putImageSize(ContentValues values, int width, int height) {
        // Without AppConfig.imageSizeEnabled, values is left unchanged and no size columns are
        // written.
        if(!AppConfig.imageSizeEnabled) {
            return;
        }
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
    }

    /**
     * 创建文件路径,不覆盖文件名
     * @param dir 目录名称
     * @return
     */
    public static boolean makeDirNoOverwrite(String dir) {
        // Gives false when a regular file already sits at dir, leaving that file in place.
        return makeDir(dir, false);
    }

    /**
     * 获取拍照图像路径
     * @param context
     * @param ext 扩展名比如.jpg
     * @return
     */
    public static String getCameraImagePath(Context context, String ext) {
        // The naming scheme matches getImagePath, but the files go in the app-private directory
        // from getAppDir and never on the SD card.
        File file = getAppDir(context);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        // 照片命名
        String cdatetime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File tmpFile = new File(file.getPath()
                + File.separator
                + "IMG_" + cdatetime + "_" + 0 + ext);
        int x = 0;
        while (tmpFile.exists()) { // 判断文件是否已经存在
            x++;
            tmpFile = new File(file.getPath()
                    + File.separator
                    + "IMG_" + cdatetime + "_" + x + ext);
        }
        return tmpFile.getAbsolutePath();
    }

    /**
     * 目录文档uri获取
     * @param path 文件路径
     * @return 目录文档Uri
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Uri getTreeUri(String path) {
        // Needs a saved tree URI and a non-null sdCardPath. The path relative to the SD root is
        // appended to the tree's document id: with tree id X: and path /mnt/sd/DCIM/Camera, the
        // result is X:/DCIM/Camera.
        String sdcardUri = AppPrefs.getInstance().getSdCardTreeUri();
        String treeId = DocumentsContract.getTreeDocumentId(Uri.parse(sdcardUri));
        return DocumentsContract.buildDocumentUriUsingTree(Uri.parse(sdcardUri), treeId + getRelativePath(path));	// 把路径转化为URI
    }

    /**
     * 删除内部文件
     * @param context
     * @param fileName
     */
    public static void deleteInternalFile(Context context, String fileName) {
        try {
            File tFile = context.getFileStreamPath(fileName);
            if (!tFile.exists()) {
                return;
            }
            // The delete result and any exception are ignored, so callers get no signal.
            tFile.delete();
        } catch (Exception e) {
            // ignore
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;
        try {
            // Looks up the MediaStore row whose DATA column equals the absolute path, fetching
            // only its _ID.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if(cursor != null) {
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = Uri.parse("content://media/external/images/media");
                        return Uri.withAppendedPath(baseUri, "" + id);
                    } catch (Exception e) {
                        // A failure while reading the id returns null without trying an insert.
                        return null;
                    }
                } else {
                    return insertImageToMediaStore(context, imageFile, filePath);
                }
            } else {
                // When there is no cursor, no matching row, or the query throws, the file is
                // inserted instead. So both known and new pictures get a content URI, unless the
                // insert fails.
                return insertImageToMediaStore(context, imageFile, filePath);
            }
        } catch (Exception e1) {
            return insertImageToMediaStore(context, imageFile, filePath);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 保存Sdcard目录Uri
     * @param sdcardUri
     */
    public static void saveSdCardUri(String sdcardUri) {
        AppPrefs.getInstance().setSdCardUri(sdcardUri);
    }

    public static boolean copyFile(File from, File to) throws Exception {
        FileInputStream  fis = null;
        FileOutputStream  fos = null;
        try {
            // Opening to creates or truncates the target file. Both streams are closed in finally
            // even when the transfer throws.
            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);
            return transferStream(fis, fos);
        } finally {
            if (fis != null) fis.close();
            if (fos != null) fos.close();
        }
    }

    public static boolean makeDirs(File path) {
        // Gives true when path is already a directory, and otherwise returns the result of mkdirs.
        // A regular file at path makes mkdirs fail, so the result is false.
        return (fileExists(path) && path.isDirectory()) || path.mkdirs();
    }

    /**
     * Saves the picture as a JPEG at a new picture path (see getImagePath) and returns the path,
     * or null when it can't be written.
     */
    public static String getImagePath(Context context, android.graphics.Bitmap bitmap) {
        return writeJpeg(getImagePath(context, ".jpg"), bitmap);
    }

    /**
     * Saves the picture as a JPEG in the cache (see getCacheImagePath) and returns the path, or null.
     */
    public static String getCacheImagePath(Context context, android.graphics.Bitmap bitmap) {
        return writeJpeg(getCacheImagePath(context, ".jpg"), bitmap);
    }

    private static String writeJpeg(String path, android.graphics.Bitmap bitmap) {
        // A null path from the path helpers, or a null bitmap, short-circuits to null before any
        // file is opened.
        if (path == null || bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG quality is 95 of 100. When compress returns false the result is null, but the
            // opened file has already been created.
            return bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies what the uri holds (a picked picture) to the path; false when it gives nothing. */
    public static boolean copyUri(Context context, Uri uri, String target) throws IOException {
        // The target file is opened before the null check on the input, so an empty target file is
        // left when the URI gives no stream.
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(target)) {
            if (in == null) return false;
            byte[] buf = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 (or 0).
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        }
    }

    public static String getCacheImagePath(Context context, String ext) {
        File appCacheDir = null;
        if(isExternalStorageMounted())
            appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null)
            appCacheDir = context.getCacheDir();
        // The directory choice and the IMG_<timestamp>_N naming match getCacheImageDir and
        // getImagePath, with ext appended as given.
        File tempFile = new File( appCacheDir.getPath() + File.separator + "img_cache");
        if (!tempFile.exists()) {
            if (!tempFile.mkdir()) {
                return null;
            }
        }
        // 照片命名
        String cdatetime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File tmpFile = new File(tempFile.getPath()
                + File.separator
                + "IMG_" + cdatetime + "_" + 0 + ext);
        int x = 0;
        while (tmpFile.exists()) { // 判断文件是否已经存在
            x++;
            tmpFile = new File(tempFile.getPath()
                    + File.separator
                    + "IMG_" + cdatetime + "_" + x + ext);
        }
        return tmpFile.getAbsolutePath();
    }

    /**
     * 获取应用目录
     * @param context
     * @return
     */
    public static File getAppDir(Context context) {
        // The directory sits under the app's data directory and is named after the app_name
        // string. The result of mkdirs is ignored.
        File dir = new File(context.getApplicationInfo().dataDir + File.separator + context.getString(StringIds.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean transferStream(FileInputStream fis, FileOutputStream fos) throws Exception {

        // Copies through direct buffers of at most 2 MiB, shrinking the last chunk to what
        // remains: a 5 MiB file moves as 2, 2 and 1 MiB.
        FileChannel fcIn = fis.getChannel();
        FileChannel fcOut = fos.getChannel();
        int size = 1024 * 1024 * 2;
        while (true) {
            // The loop ends when the input position reaches the input size.
            if (fcIn.position() == fcIn.size()) {
                break;
            }

            if ((fcIn.size() - fcIn.position()) < size) {
                size = (int) (fcIn.size() - fcIn.position());
            } else
                size = 1024 * 1024 * 2;

            ByteBuffer buf = ByteBuffer.allocateDirect(size);
            fcIn.read(buf);
            buf.flip();
            fcOut.write(buf);
            // force(false) pushes each chunk's content to storage without forcing metadata.
            fcOut.force(false);
        }
        // Both channels and both streams are closed here, so the caller's streams can't be used
        // after the transfer.
        fcIn.close();
        fcOut.close();
        fis.close();
        fos.close();
        return true;
    }

    public static String getBeautyImagePath(Context context) {
        File file;
        // The directory choice matches getImagePath, including switching the SD preference off on
        // failure.
        if(Dispatcher.sdCardPath != null && AppPrefs.getInstance().isSdCardEnabled()) {
            file = FileUtils.getSdCardCameraDir(context);
            if (file == null) {
                // SD卡存储失败
                AppPrefs.getInstance().setSdCardEnabled(false);
                file = FileUtils.getCameraDir();
            }
        } else {
            file = FileUtils.getCameraDir();
        }
        if (!file.exists()){
            if (!file.mkdirs()) {
                return null;
            }
        }
        // 照片命名
        File tmpFile = new File(file.getPath()
                + File.separator
                + "IMG_" + "beauty" + "_");
        return tmpFile.getAbsolutePath();
    }

    public static FileOutputStream getOutputStream(Context context, String path) throws Exception {
        String sdcardUri = AppPrefs.getInstance().getSdCardTreeUri();
        FileOutputStream outputStream;
        // Only isInSdCard is checked here, not AppConfig.enabled. On the SD card, a missing
        // document is created first with the MIME type from its extension.
        if (isInSdCard(path)) {
            if(TextUtils.isEmpty(sdcardUri)) {
                throw new StorageException();
            }
            ContentResolver resolver = context.getContentResolver();

            DocumentFile docFile = getDocumentFile(context, path);
            if (!docFile.exists()) {
                File sourcesFile = new File(path);
                Uri contentUri =  createDocument(context, getTreeUri(sourcesFile.getParent()), getMimeType(path), sourcesFile.getName());
                outputStream = (FileOutputStream)resolver.openOutputStream(contentUri);
            } else {
                outputStream = (FileOutputStream)resolver.openOutputStream(docFile.getUri());
            }
        } else {
            // Off the SD card, a plain stream creates or truncates the file at path.
            outputStream = new FileOutputStream(path);
        }
        return outputStream;
    }

    /**
     * 删除一个目录或文件
     *
     * @param file
     */
    public static boolean delete(File file) {
        boolean result = true;
        // A missing or null file counts as deleted and gives true.
        if (!fileExists(file)) {
            return result;
        }

        if (file.isFile()) {
            return file.delete();
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    // Directory contents are deleted depth first. The non-short-circuit & keeps
                    // deleting after a failure, and the result is false if any single deletion
                    // failed.
                    result = result & delete(file2);
                }
            }
            result = result & file.delete();
        }
        return result;
    }
    /**
     * A result saved by the camera: the picture (with the watermark when it is on) joins the
     * gallery, and the result page opens on it and on the copy without the watermark.
     */
    public static void saveFile(Activity activity, String path, String cleanPath,
                                app.router.core.model.link.DeepLinkRouter router, Runnable onSaved) {
        // Only path is registered with the MediaStore; cleanPath goes to ResultPage as given. A
        // null path skips the insert and shows the page with an empty string.
        if (path != null) insertImageToMediaStore(activity, new File(path), path);
        StatisticInfo statistic = new StatisticInfo();
        statistic.type = "camera";
        statistic.data = router == null ? null : router.source;
        // A null router gives null statistic data and mode 0. onSaved runs only after
        // ResultPage.show returns.
        ResultPage.show(activity, path == null ? "" : path, cleanPath, statistic, router == null ? 0 : router.mode);
        if (onSaved != null) onSaved.run();
    }
}
