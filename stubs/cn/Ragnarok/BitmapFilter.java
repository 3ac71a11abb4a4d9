/* Working replacement for the image-filter library cn.Ragnarok (native code, not served): every style
 * the editor asks for, computed on the pixels. The input is never changed; each call returns a new
 * mutable ARGB_8888 bitmap of the same size, or the input itself for an unknown style. */
package cn.Ragnarok;

import android.graphics.Bitmap;

public class BitmapFilter {
	public static final int GRAY_STYLE = 1;
	public static final int RELIEF_STYLE = 2;
	public static final int AVERAGE_BLUR_STYLE = 3;
	public static final int OIL_STYLE = 4;
	public static final int NEON_STYLE = 5;
	public static final int PIXELATE_STYLE = 6;
	public static final int TV_STYLE = 7;
	public static final int INVERT_STYLE = 8;
	public static final int BLOCK_STYLE = 9;
	public static final int OLD_STYLE = 10;
	public static final int SHARPEN_STYLE = 11;
	public static final int LIGHT_STYLE = 12;
	public static final int LOMO_STYLE = 13;
	public static final int HDR_STYLE = 14;
	public static final int GAUSSIAN_BLUR_STYLE = 15;
	public static final int SOFT_GLOW_STYLE = 16;
	public static final int SKETCH_STYLE = 17;
	public static final int MOTION_BLUR_STYLE = 18;
	public static final int GOTHAM_STYLE = 19;
	public static final int TOTAL_FILTER_NUM = 19;

	public static Bitmap changeStyle(Bitmap bitmap, int styleNo, Object... options) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = new int[w * h];
		bitmap.getPixels(src, 0, w, 0, 0, w, h);
		int[] out;
		switch (styleNo) {
		case GRAY_STYLE: out = gray(src); break;
		case RELIEF_STYLE: out = relief(src, w, h); break;
		case AVERAGE_BLUR_STYLE: out = boxBlur(src, w, h, intOpt(options, 0, 5)); break;
		case OIL_STYLE: out = oil(src, w, h, intOpt(options, 0, 5)); break;
		case NEON_STYLE: out = neon(src, w, h, intOpt(options, 0, 200), intOpt(options, 1, 100), intOpt(options, 2, 50)); break;
		case PIXELATE_STYLE: out = pixelate(src, w, h, intOpt(options, 0, 10)); break;
		case TV_STYLE: out = tv(src, w, h); break;
		case INVERT_STYLE: out = invert(src); break;
		case BLOCK_STYLE: out = block(src); break;
		case OLD_STYLE: out = sepia(src); break;
		case SHARPEN_STYLE: out = sharpen(src, w, h); break;
		case LIGHT_STYLE: out = light(src, w, h, intOpt(options, 0, w / 2), intOpt(options, 1, h / 2), intOpt(options, 2, Math.min(w, h) / 2)); break;
		case LOMO_STYLE: out = lomo(src, w, h, doubleOpt(options, 0, w / 2d)); break;
		case HDR_STYLE: out = hdr(src, w, h); break;
		case GAUSSIAN_BLUR_STYLE: out = gaussian(src, w, h, doubleOpt(options, 0, 1.2)); break;
		case SOFT_GLOW_STYLE: out = softGlow(src, w, h, doubleOpt(options, 0, 0.6)); break;
		case SKETCH_STYLE: out = sketch(src, w, h); break;
		case MOTION_BLUR_STYLE: out = motionBlur(src, w, h, intOpt(options, 0, 10), intOpt(options, 1, 1)); break;
		case GOTHAM_STYLE: out = gotham(src); break;
		default: return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	private static int intOpt(Object[] options, int i, int def) {
		return options.length > i ? ((Number) options[i]).intValue() : def;
	}

	private static double doubleOpt(Object[] options, int i, double def) {
		return options.length > i ? ((Number) options[i]).doubleValue() : def;
	}

	private static int r(int c) { return (c >> 16) & 0xff; }
	private static int g(int c) { return (c >> 8) & 0xff; }
	private static int b(int c) { return c & 0xff; }
	private static int clamp(double v) { return v < 0 ? 0 : v > 255 ? 255 : (int) v; }
	private static int rgb(double r, double g, double b) { return 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b); }

	private static int[] gray(int[] s) {
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			double y = .213 * r(s[i]) + .715 * g(s[i]) + .072 * b(s[i]);
			o[i] = rgb(y, y, y);
		}
		return o;
	}

	private static int[] invert(int[] s) {
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			o[i] = rgb(255 - r(s[i]), 255 - g(s[i]), 255 - b(s[i]));
		}
		return o;
	}

	private static int[] block(int[] s) {
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			o[i] = (r(s[i]) + g(s[i]) + b(s[i])) / 3 >= 100 ? 0xffffffff : 0xff000000;
		}
		return o;
	}

	private static int[] sepia(int[] s) {
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			int R = r(s[i]), G = g(s[i]), B = b(s[i]);
			o[i] = rgb(.393 * R + .769 * G + .189 * B, .349 * R + .686 * G + .168 * B, .272 * R + .534 * G + .131 * B);
		}
		return o;
	}

	/** Mean over an m x m window on the interior; the border keeps its pixels. */
	private static int[] boxBlur(int[] s, int w, int h, int m) {
		if (m % 2 == 0) {
			throw new IllegalArgumentException("mask size must be odd");
		}
		int[] o = s.clone();
		int half = m / 2, n = m * m;
		for (int y = half; y < h - half; y++) {
			for (int x = half; x < w - half; x++) {
				int sr = 0, sg = 0, sb = 0;
				for (int dy = -half; dy <= half; dy++) {
					for (int dx = -half; dx <= half; dx++) {
						int c = s[(y + dy) * w + x + dx];
						sr += r(c); sg += g(c); sb += b(c);
					}
				}
				o[y * w + x] = rgb(sr / n, sg / n, sb / n);
			}
		}
		return o;
	}

	private static int[] relief(int[] s, int w, int h) {
		int[] blur = boxBlur(s, w, h, 5);
		int[] boost = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			boost[i] = rgb(2 * r(s[i]) - r(blur[i]), 2 * g(s[i]) - g(blur[i]), 2 * b(s[i]) - b(blur[i]));
		}
		int[] o = new int[s.length];
		int prev = boost[0];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int cur = boost[y * w + x];
				o[y * w + x] = rgb(r(cur) - r(prev) + 100, g(cur) - g(prev) + 100, b(cur) - b(prev) + 100);
				prev = cur;
			}
		}
		return o;
	}

	/** Each channel takes its most frequent value around the pixel. */
	private static int[] oil(int[] s, int w, int h, int range) {
		int[] o = new int[s.length];
		int[] hr = new int[256], hg = new int[256], hb = new int[256];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				java.util.Arrays.fill(hr, 0);
				java.util.Arrays.fill(hg, 0);
				java.util.Arrays.fill(hb, 0);
				for (int dy = -range; dy < range; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= h) continue;
					for (int dx = -range; dx < range; dx++) {
						int xx = x + dx;
						if (xx < 0 || xx >= w) continue;
						int c = s[yy * w + xx];
						hr[r(c)]++; hg[g(c)]++; hb[b(c)]++;
					}
				}
				o[y * w + x] = rgb(mode(hr), mode(hg), mode(hb));
			}
		}
		return o;
	}

	private static int mode(int[] hist) {
		int best = 0;
		for (int i = 1; i < 256; i++) {
			if (hist[i] > hist[best]) best = i;
		}
		return best;
	}

	private static int[] neon(int[] s, int w, int h, int nr, int ng, int nb) {
		int[] o = s.clone();
		int[] gr = new int[s.length];
		for (int i = 0; i < s.length; i++) gr[i] = (r(s[i]) + g(s[i]) + b(s[i])) / 3;
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int gx = gr[(y - 1) * w + x + 1] + 2 * gr[y * w + x + 1] + gr[(y + 1) * w + x + 1]
						- gr[(y - 1) * w + x - 1] - 2 * gr[y * w + x - 1] - gr[(y + 1) * w + x - 1];
				int gy = gr[(y + 1) * w + x - 1] + 2 * gr[(y + 1) * w + x] + gr[(y + 1) * w + x + 1]
						- gr[(y - 1) * w + x - 1] - 2 * gr[(y - 1) * w + x] - gr[(y - 1) * w + x + 1];
				o[y * w + x] = clamp(Math.abs(gx) + Math.abs(gy)) > 110 ? rgb(nr, ng, nb) : rgb(1, 1, 1);
			}
		}
		return o;
	}

	private static int[] pixelate(int[] s, int w, int h, int size) {
		int[] o = new int[s.length];
		for (int by = 0; by < h; by += size) {
			for (int bx = 0; bx < w; bx += size) {
				int sr = 0, sg = 0, sb = 0, n = 0;
				for (int y = by; y < Math.min(by + size, h); y++) {
					for (int x = bx; x < Math.min(bx + size, w); x++) {
						int c = s[y * w + x];
						sr += r(c); sg += g(c); sb += b(c); n++;
					}
				}
				int c = rgb(sr / n, sg / n, sb / n);
				for (int y = by; y < Math.min(by + size, h); y++) {
					for (int x = bx; x < Math.min(bx + size, w); x++) {
						o[y * w + x] = c;
					}
				}
			}
		}
		return o;
	}

	/** Rows in groups of four become red, green and black scan lines; the fourth keeps its pixel. */
	private static int[] tv(int[] s, int w, int h) {
		int[] o = s.clone();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y + 3 < h; y += 4) {
				int sr = 0, sg = 0;
				for (int k = 0; k < 4; k++) {
					sr += r(s[(y + k) * w + x]);
					sg += g(s[(y + k) * w + x]);
				}
				o[y * w + x] = rgb(sr / 4, 0, 0);
				o[(y + 1) * w + x] = rgb(0, sg / 4, 0);
				o[(y + 2) * w + x] = rgb(0, 0, 0);
			}
		}
		return o;
	}

	private static int[] laplace(int[] s, int w, int h) {
		int[] o = s.clone();
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int c = s[y * w + x], up = s[(y - 1) * w + x], dn = s[(y + 1) * w + x], lf = s[y * w + x - 1], rt = s[y * w + x + 1];
				int lr = clamp(4 * r(c) - r(up) - r(dn) - r(lf) - r(rt));
				int lg = clamp(4 * g(c) - g(up) - g(dn) - g(lf) - g(rt));
				int lb = clamp(4 * b(c) - b(up) - b(dn) - b(lf) - b(rt));
				o[y * w + x] = rgb(r(c) + lr, g(c) + lg, b(c) + lb);
			}
		}
		return o;
	}

	private static int[] sharpen(int[] s, int w, int h) {
		return laplace(s, w, h);
	}

	private static int[] light(int[] s, int w, int h, int cx, int cy, int radius) {
		int[] o = s.clone();
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				double d = Math.sqrt((double) (x - cx) * (x - cx) + (double) (y - cy) * (y - cy));
				if (d < radius) {
					double add = 150 * (1 - d / radius);
					int c = s[y * w + x];
					o[y * w + x] = rgb(r(c) + add, g(c) + add, b(c) + add);
				}
			}
		}
		return o;
	}

	private static int[] saturate(int[] s, double sat) {
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			double y = .213 * r(s[i]) + .715 * g(s[i]) + .072 * b(s[i]);
			o[i] = rgb(y + (r(s[i]) - y) * sat, y + (g(s[i]) - y) * sat, y + (b(s[i]) - y) * sat);
		}
		return o;
	}

	private static int[] lomo(int[] s, int w, int h, double radius) {
		int[] scaled = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			scaled[i] = rgb(r(s[i]) * 0.948, g(s[i]) * 1.148, b(s[i]) * 0.948);
		}
		int[] o = saturate(scaled, 0.85);
		double cx = w / 2d, cy = h / 2d;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
				if (d > radius) {
					double k = (d - radius) / 10;
					double f = 1 - Math.min(1, k * k);
					int c = o[y * w + x];
					o[y * w + x] = rgb(r(c) * f, g(c) * f, b(c) * f);
				}
			}
		}
		return o;
	}

	private static int[] gaussian(int[] s, int w, int h, double sigma) {
		int size = (int) Math.ceil(3 * sigma + 1);
		if (size % 2 == 0) size++;
		int half = size / 2;
		double[] k = new double[size * size];
		double sum = 0;
		for (int y = -half; y <= half; y++) {
			for (int x = -half; x <= half; x++) {
				double v = Math.exp(-(x * x + y * y) / (2 * sigma * sigma));
				k[(y + half) * size + x + half] = v;
				sum += v;
			}
		}
		int[] o = s.clone();
		for (int y = half; y < h - half; y++) {
			for (int x = half; x < w - half; x++) {
				double sr = 0, sg = 0, sb = 0;
				for (int dy = -half; dy <= half; dy++) {
					for (int dx = -half; dx <= half; dx++) {
						double kv = k[(dy + half) * size + dx + half];
						int c = s[(y + dy) * w + x + dx];
						sr += kv * r(c); sg += kv * g(c); sb += kv * b(c);
					}
				}
				o[y * w + x] = rgb(sr / sum, sg / sum, sb / sum);
			}
		}
		return o;
	}

	private static int[] hdr(int[] s, int w, int h) {
		int[] blur = gaussian(s, w, h, 0.6);
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			o[i] = rgb(overlay(r(s[i]), r(blur[i])), overlay(g(s[i]), g(blur[i])), overlay(b(s[i]), b(blur[i])));
		}
		return sharpen(o, w, h);
	}

	private static double overlay(int orig, int blurred) {
		double o = orig / 255d, gb = blurred / 255d;
		return 255 * (gb <= .5 ? 2 * gb * o : 1 - 2 * (1 - o) * (1 - gb));
	}

	private static int[] softGlow(int[] s, int w, int h, double sigma) {
		int[] blur = gaussian(s, w, h, sigma);
		int[] o = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			o[i] = (s[i] & 0xff000000) | (rgb(r(blur[i]) + .3 * r(s[i]), g(blur[i]) + .3 * g(s[i]), b(blur[i]) + .3 * b(s[i])) & 0xffffff);
		}
		return o;
	}

	private static int[] sketch(int[] s, int w, int h) {
		int[] o = new int[s.length];
		java.util.Arrays.fill(o, 0xffffffff);
		for (int y = 0; y < h - 1; y++) {
			for (int x = 0; x < w - 1; x++) {
				int a = s[y * w + x], c = s[(y + 1) * w + x + 1];
				double ga = .3 * r(a) + .59 * g(a) + .11 * b(a), gc = .3 * r(c) + .59 * g(c) + .11 * b(c);
				if (Math.abs(ga - gc) >= 7) o[y * w + x] = 0xff000000;
			}
		}
		return o;
	}

	/** Average of samples stepped back along the motion (every second pixel). */
	private static int[] motionBlur(int[] s, int w, int h, int xSpeed, int ySpeed) {
		int steps = Math.max(Math.abs(xSpeed), Math.abs(ySpeed));
		int[] o = new int[s.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sr = 0, sg = 0, sb = 0;
				for (int k = 0; k < steps; k++) {
					int xx = Math.max(0, Math.min(w - 1, x - Integer.signum(xSpeed) * 2 * k * Math.abs(xSpeed) / steps));
					int yy = Math.max(0, Math.min(h - 1, y - Integer.signum(ySpeed) * 2 * k * Math.abs(ySpeed) / steps));
					int c = s[yy * w + xx];
					sr += r(c); sg += g(c); sb += b(c);
				}
				o[y * w + x] = rgb(sr / steps, sg / steps, sb / steps);
			}
		}
		return o;
	}

	/** Darker, gamma-lifted, cold blue and low in colour, with more contrast. */
	private static int[] gotham(int[] s) {
		int[] o = new int[s.length];
		double hue = Math.toRadians(233.69), sat = 0.2;
		for (int i = 0; i < s.length; i++) {
			double[] c = { r(s[i]) - 50, g(s[i]) - 50, b(s[i]) - 50 };
			for (int k = 0; k < 3; k++) {
				c[k] = 255 * Math.pow(Math.max(0, c[k]) / 255d, 1 / 0.7);
			}
			double in = (c[0] + c[1] + c[2]) / 3;
			// HSI to RGB, hue in the 120..240 sector
			double hh = hue - Math.toRadians(120);
			double rr = in * (1 - sat);
			double gg = in * (1 + sat * Math.cos(hh) / Math.cos(Math.toRadians(60) - hh));
			double bb = 3 * in - (rr + gg);
			o[i] = rgb(1.2 * (rr - 128) + 128, 1.2 * (gg - 128) + 128, 1.2 * (bb - 128) + 128);
		}
		return o;
	}
}
