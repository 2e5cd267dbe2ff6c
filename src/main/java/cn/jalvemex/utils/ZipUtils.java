/*
 * Writes a set of files and directories into one zip archive. Directories are walked recursively,
 * so each regular file becomes an entry named by its path below the top-level item it came from.
 * zipFiles opens a buffered output and closes it after addFileToZip has written every item.
 */
package cn.jalvemex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * 将指定的文件压缩为zip文件
     *
     * @param files    文件列表
     * @param destPath 压缩后的文件路径(zip文件)
     */
    public static void zipFiles(Collection<File> files, File destPath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destPath), 1 * 1024 * 1024));
        for(File file : files) {
            // Top-level items get an empty parent, so their entry names are just the file name.
            addFileToZip(file, out, "");
        }
        // Closing writes the zip's central directory; the archive cannot be read without it.
        out.close();
    }

    /**
     * 将指定的文件添加到zip输出流中
     *
     * @param file      待压缩的文件
     * @param parentDir 当前父级目录
     */
    private static void addFileToZip(File file, ZipOutputStream zip, String parentDir) throws FileNotFoundException, IOException {
        // Joins the parts with File.separator, e.g. dir/sub/a.txt; a blank parent gives just the
        // name. Empty directories produce no entry.
        String name = parentDir + ( parentDir.trim().length() == 0 ?  "" : File.separator) + file.getName();
        String zipName = name;
        if (!file.isDirectory()) {
            // A 1 MB copy buffer, allocated anew for each file.
            byte[] data = new byte[1 * 1024 * 1024];
            int count;
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), 1 * 1024 * 1024);
            ZipEntry entry = new ZipEntry(zipName);
            zip.putNextEntry(entry);
            while ((count = bis.read(data)) != -1) {
                zip.write(data, 0, count);
            }
            bis.close();
            zip.flush();
            zip.closeEntry();
        }else {
            File[] files = file.listFiles();
            // Children are added in the order listFiles returns them, which is not sorted.
            for (File f : files) {

                addFileToZip(f, zip, zipName);
            }
        }
    }
}
