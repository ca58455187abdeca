/*
 * Keeps main-window geometry as a serialized singleton in a file named "static" under the user's
 * ".jdh" directory. load() replaces the singleton with the stored object; if the file is missing,
 * it writes the current defaults instead. save() creates the directory when needed and serializes
 * the singleton. getImage loads a system resource fully into memory and returns it as an
 * ImageIcon.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;

import jp.gr.java_conf.a0.debug.Debug;

class StaticProperties implements Serializable {
	// Application data: MainWindow...
	Point     winLocation     = new Point(0,0);
	Dimension winDimension    = new Dimension(700,400);
	int       dividerTree     = -1;
	int       dividerTable    = -1;

	private static final String STATIC_PROPFILE = "static";

	// Instance:
	private static StaticProperties INSTANCE = new StaticProperties();

	/** Loads an image icon from the specified system resource. */
	public static ImageIcon getImage(String aFile) {
		// Returns null when the resource is missing or cannot be read; otherwise it copies the
		// bytes in 1 KB chunks.
		byte[] bytes;
		try {
			Debug.println("StaticProperties.getImage(): aFile: " + aFile);
			InputStream res = ClassLoader.getSystemResourceAsStream(aFile);
			if (res == null) {
				Debug.println("StaticProperties.getImage(): res is null.");
				return null;
			}
			BufferedInputStream bis = new BufferedInputStream(res);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			int read;
			bytes = new byte[1024];
			while ((read = bis.read(bytes)) > 0)
				bos.write(bytes, 0, read);
			bis.close();
			bos.flush();
			bytes = bos.toByteArray();
		} catch (IOException e) {
			Debug.warn(e);
			return null;
		}
		return new ImageIcon(bytes);
	}

	/** Returns the instance of this object. */
	public static StaticProperties getInstance() { return INSTANCE; }

	/** Returns root directory which is composed of the user home directory and JDH directory. */
	public static String getRootDir() {
		// For a home directory of /home/u this gives /home/u/.jdh/, and the trailing separator
		// lets file names be appended directly.
		return System.getProperty("user.home")
			+ File.separator
			+ ".jdh"
			+ File.separator;
	}

	/** Loads the data from persistent media into the instance. */
	public static void load() {
		try {
			String fullPath = getRootDir() + STATIC_PROPFILE;
			File file = new File(fullPath);
			// On first run, the defaults are written so the file exists the next time.
			if (!file.exists()) {
				Debug.println("Static file not found: " + fullPath);
				save();
				return;
			}
			FileInputStream fileIn = new FileInputStream(file);
			try {
				ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fileIn));
				INSTANCE = (StaticProperties)(ois.readObject());
				Debug.println("Load static file: " + fullPath);
				ois.close();
			} finally { fileIn.close(); }
		} catch (Exception e) {
			MainController.messageException(e);
		}
	}

	/** Saves the instance into persistent media. */
	public static void save() {
		try {
			File rootDir = new File(getRootDir());
			if (!rootDir.exists()) {
				Debug.println("JDH root directory doesn't exist: " + getRootDir());
				// mkdir creates only the last directory level, and its result is not checked.
				rootDir.mkdir();
			}
			String fullPath = getRootDir() + STATIC_PROPFILE;
			File file = new File(fullPath);
			// Overwrites any existing file.
			FileOutputStream fileOut = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fileOut));
				oos.writeObject(INSTANCE);
				oos.close();
			} finally { fileOut.close(); }
			Debug.println("Wrote Static file: " + fullPath);
		} catch (Exception e) {
			MainController.messageException(e);
		}
	}
}
