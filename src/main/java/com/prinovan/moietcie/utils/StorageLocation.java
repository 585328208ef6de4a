package com.prinovan.moietcie.utils;

import java.io.File;

/**
 * The root folder of a storage volume.
 */
public class StorageLocation {
	private final File _root;

	public StorageLocation(File root) {
		_root = root;
	}

	public File getRoot() {
		return _root;
	}

	public boolean canWrite() {
		return _root.isDirectory() && _root.canWrite();
	}
}
