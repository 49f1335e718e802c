package com.zaltafen.pmx_client.utils.io;

import android.net.Uri;

import com.zaltafen.pmx_client.exceptions.PageNotFoundException;

import java.io.File;

public class FileHelper {

    /**
     * @return the file:// form of a local file
     * @throws PageNotFoundException when the file is not there
     */
    public static String getLocalFilePath(String path) throws PageNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new PageNotFoundException("File not found: " + path);
        }
        return Uri.fromFile(file).toString();
    }
}
