/*
 * A plain JUnit check, with no Robolectric, that converting NV21 to ARGB lets four pixels share
 * one chroma pair and clamps each channel.
 */
package com.evrinor.demo.camera.preview;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class YuvConverterTest {

	@Test
	public void convertsNv21WithSharedChromaAndClamping() {
		// 4x2 pixels; the pair (V 128, U 128) colours the left two columns of both rows, the pair
		// (V 200, U 100) the right two.
		byte[] nv21 = { 16, (byte) 235, 100, 100, (byte) 255, (byte) 255, 16, 16,
				(byte) 128, (byte) 128, (byte) 200, 100 };
		int[] pixels = new int[8];
		// Eight luma bytes come first, then one row of V,U pairs that serves both pixel rows. A
		// luma of 16 with neutral chroma comes out black, and 255 comes out white.
		YuvConverter.yuv420spToArgb(pixels, nv21, 4, 2);
		assertArrayEquals(new int[] { 0xff000000, 0xfffefefe, 0xffd43229, 0xffd43229,
				0xffffffff, 0xffffffff, 0xff720000, 0xff720000 }, pixels);
	}
}
