package com.example.host;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/*
 * Device stand-in, the Java side of stubs/storage.sh: mounts and unmounts the tmpfs storages that
 * stand for the phone's own storage and for USB sticks, and reports a storage's real size and
 * free space to the app through Robolectric's ShadowStatFs (blocks of 4096 bytes).
 */
public class Device {
	public static final String PHONE = "/tmp/umagic/phone";
	
	public static void mount(String dir, int sizeKb) {
		storage("mount", dir, Integer.toString(sizeKb));
	}
	
	public static void umount(String dir) {
		storage("umount", dir);
	}
	
	/** Hands the storage's real figures to StatFs, which MainActivity reads. */
	public static void report(String dir) {
		File f = new File(dir);
		ShadowStatFs.registerStats(dir, (int) (f.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
				(int) (f.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
				(int) (f.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
	}
	
	private static void storage(String... args) {
		String[] cmd = new String[args.length + 2];
		cmd[0] = "sh";
		cmd[1] = "stubs/storage.sh";
		System.arraycopy(args, 0, cmd, 2, args.length);
		try {
			if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
				throw new IllegalStateException("storage.sh failed: " + String.join(" ", args));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
