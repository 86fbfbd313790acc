/*
 * Converts bytes to and from Base64 text using the alphabet and pad character held in Shared.
 * encode packs each group of three bytes into four six-bit indexes. decode feeds six-bit values
 * into a bit buffer and writes a byte whenever eight bits are available.
 */
package com.bm.transportdriver.utils.base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 编解码（标准字母表 Shared.chars，'=' 补位 Shared.pad，不换行）。
 */
class Base64 {

	static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xFF;
			// Missing trailing bytes count as zero, and the two checks below replace their output
			// characters with the pad. For example, one input byte gives two characters plus two
			// pads.
			int b1 = i + 1 < data.length ? data[i + 1] & 0xFF : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xFF : 0;
			int triple = (b0 << 16) | (b1 << 8) | b2;
			sb.append(Shared.chars.charAt((triple >> 18) & 0x3F));
			sb.append(Shared.chars.charAt((triple >> 12) & 0x3F));
			sb.append(i + 1 < data.length ? Shared.chars.charAt((triple >> 6) & 0x3F) : Shared.pad);
			sb.append(i + 2 < data.length ? Shared.chars.charAt(triple & 0x3F) : Shared.pad);
		}
		return sb.toString();
	}

	/** 忽略空白字符；遇到补位符结束；出现非法字符抛 IllegalArgumentException */
	static byte[] decode(String text) {
		// Leftover bits below eight at the end are dropped, which removes the zero bits that
		// encode added. For example, "QQ==" builds 12 bits, writes one byte (0x41) and discards 4.
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == Shared.pad) {
				break;
			}
			if (Character.isWhitespace(c)) {
				continue;
			}
			int value = Shared.chars.indexOf(c);
			if (value < 0) {
				throw new IllegalArgumentException("Bad Base64 character: " + c);
			}
			buffer = (buffer << 6) | value;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				// Only the low bits+8 bits of buffer are read, and bits stays under 8 after each
				// write, so bits shifted out of the int are never needed.
				out.write((buffer >> bits) & 0xFF);
			}
		}
		return out.toByteArray();
	}
}
