package com.evrinor.demo.camera.preview;

public final class YuvConverter {
	/**
	 * Converts YUV420 NV21 to ARGB_8888 pixels.
	 * 
	 * @param pixels
	 *            output array with the converted ARGB pixels
	 * @param yuvData
	 *            byte array on YUV420 NV21 format.
	 * @param width
	 *            pixels width
	 * @param height
	 *            pixels height
	 */
	public static void yuv420spToArgb(final int[] pixels, final byte[] yuvData, final int width, final int height) {
		// yuvData needs at least width*height*3/2 bytes and pixels at least width*height entries.
		final int frameSize = width * height;

		if (null == yuvData) {
			throw new NullPointerException("buffer 'yuv420sp' is null");
		}

		for (int j = 0, yp = 0; j < height; j++) {
			// The interleaved chroma plane follows the Y plane; one chroma row serves two image
			// rows.
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = (0xff & yuvData[yp]) - 16;
				if (y < 0) {
					y = 0;
				}
				// NV21 stores V before U, and one pair covers two neighbouring pixels.
				if ((i & 1) == 0) {
					v = (0xff & yuvData[uvp++]) - 128;
					u = (0xff & yuvData[uvp++]) - 128;
				}

				// Fixed point scaled by 1024, e.g. 1192 is about 1.164*1024.
				final int y1192 = 1192 * y;
				int r = (y1192 + 1634 * v);
				int g = (y1192 - 833 * v - 400 * u);
				int b = (y1192 + 2066 * u);

				if (r < 0) {
					r = 0;
				} else if (r > 262143) {
					r = 262143;
				}
				if (g < 0) {
					g = 0;
				} else if (g > 262143) {
					g = 262143;
				}
				if (b < 0) {
					b = 0;
				} else if (b > 262143) {
					b = 262143;
				}

				// Channels are clamped to 18 bits (262143); each shift keeps that channel's top 8
				// bits.
				pixels[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

			}
		}
	}
}
