package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Downloads one file into the "dataPath" directory from the "releaseInfo" preferences, then
 * unpacks it there if its name contains ".zip".
 */
public class DownloadManager {

	private static final int  BUFFER_SIZE = 4096;
	private boolean downloadCompl = false;

	public void DownloadFromUrl(String fileURL, String fileName,
			Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences(
					"releaseInfo", Context.MODE_PRIVATE);

			URL url = new URL(fileURL);
			// The stored path and fileName are joined with no separator, so "dataPath" must end
			// with one. If the key is missing, the literal "none" becomes the path prefix.
			File file = new File(settings.getString("dataPath", "none")
					+ fileName);

			long startTime = System.currentTimeMillis();
			Log.d("ImageManager", "download beginning");
			Log.d("ImageManager",
					"download url:" + settings.getString("dataPath", "none")
							+ fileName);
			Log.d("ImageManager", "downloaded file name:" + fileName);
            /* Open a connection to that URL. */

			URLConnection ucon = url.openConnection();
			/*
			 * Define InputStreams to read from the URLConnection.
			 */

			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			/*
			 * Read bytes to the Buffer until there is nothing more to read(-1).
			 */

			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			// The whole body is held in memory before anything is written, so the file is created
			// only after the read has finished.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();
			// Set once the file has been written, and by the catch below when the download fails,
			// so a caller polling downloadComplete() stops waiting either way. A failing unzip
			// afterwards still leaves it true.
			downloadCompl = true;
			Log.d("ImageManager", "download ready in"
					+ ((System.currentTimeMillis() - startTime) / 1000)
					+ " sec");

			// This is a substring test, so "a.zip.old" is unpacked as well.
			if (fileName.contains(".zip")) {
				unzip(settings.getString("dataPath", "none") + fileName,
						settings.getString("dataPath", "none"));
			}
		} catch (IOException e) {
			Log.d("ImageManager", "Error: " + e);
			downloadCompl = true;
		}
	}

	public boolean downloadComplete() {

		return downloadCompl;
	}

	public void unzip(String zipFilePath, String destDirectory)
			throws IOException {
		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(
				zipFilePath));
		ZipEntry entry = zipIn.getNextEntry();
		// iterates over entries in the zip file
		File destDir = new File(destDirectory);
		while (entry != null) {
			String filePath = destDirectory + File.separator + entry.getName();
			// Canonical paths resolve ".." and links. An entry such as "../x" stops the whole
			// extraction, but entries already written stay on disk.
			if (!isInsideDirectory(destDir, new File(filePath))) {
				zipIn.close();
				throw new IOException("Entry is outside of the target dir: "
						+ entry.getName());
			}
			if (!entry.isDirectory()) {
				// if the entry is a file, extracts it into its folder, made here when the archive
				// has no entry for it
				new File(filePath).getParentFile().mkdirs();
				extractFile(zipIn, filePath);
			} else {
				// if the entry is a directory, make the directory
				File dir = new File(filePath);
				dir.mkdirs();
			}
			zipIn.closeEntry();
			entry = zipIn.getNextEntry();
		}

		zipIn.close();
	}

	private static boolean isInsideDirectory(File dir, File target)
			throws IOException {
		String dirPath = dir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator stops "/data/app2/f" from counting as inside "/data/app".
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath
				+ File.separator;
		// equals accepts an entry that names the target directory itself.
		return targetPath.equals(dirPath) || targetPath.startsWith(prefix);
	}

	private void extractFile(ZipInputStream zipIn, String filePath)
			throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(filePath));
		byte[] bytesIn = new byte[BUFFER_SIZE];
		int read = 0;
		while ((read = zipIn.read(bytesIn)) != -1) {
			bos.write(bytesIn, 0, read);
		}
		bos.close();
	}

}
