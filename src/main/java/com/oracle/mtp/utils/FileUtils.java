package com.oracle.mtp.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * File helpers shared by the generation steps.
 */
public class FileUtils {

	/**
	 * Moves file into dir under the same name, replacing an older copy there.
	 */
	public static void moveFile(File file, Path dir) throws IOException {
		Files.move(file.toPath(), dir.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
	}
}
