/*
 * Reads the data to the end in 1024-byte chunks so CheckedInputStream feeds every byte to a CRC32.
 */
package oms.mmc.encryption;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.CheckedInputStream;

/**
 * CRC32 校验
 */
public class CRC32 {

	/**
	 * 得到数据的CRC32校验码(十六进制文本)
	 */
	public static String getCheckSumData(byte[] data) throws IOException {
		CheckedInputStream cis = new CheckedInputStream(new ByteArrayInputStream(data), new java.util.zip.CRC32());
		byte[] buf = new byte[1024];
		while (cis.read(buf) != -1) {
		}
		cis.close();
		// Lowercase hex with no zero padding, so a checksum of 0x0000ABCD gives "abcd".
		return Long.toHexString(cis.getChecksum().getValue());
	}
}
