/*
 * Re-encodes an image file as a JPEG and returns the target File.
 */
package com.raldalix.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Decodes the picked image and writes it to compressPath as a JPEG of quality 80.
	 */
	public static File compressFile(String path, String compressPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		File file = new File(compressPath);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			// An IOException is printed and swallowed, so the caller gets the same File whether or
			// not the write finished; the picker test checks that its length is non-zero.
			e.printStackTrace();
		}
		return file;
	}
}
