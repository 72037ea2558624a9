/*
 * Stand-in for the copybook tools' symbol table, which can't be had here: the items that the
 * stand-in DataParser reads from a copybook, laid out for the stand-in generators beside it.
 */
package com.bea.dmd.symbol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SymbolTable {

	/** One copybook entry: a group when pic is null, else an elementary item. */
	public static class Item {
		public int level;
		public String name;        // null for FILLER
		public String pic;         // the picture as written, null for a group
		public boolean numeric;    // 9 items; X and A items are text
		public boolean signed;
		public int digits;         // character or digit positions
		public int scale;          // digits after V
		public int offset;
		public int length;         // bytes, a sign byte included
		public Item base;          // the item this one REDEFINES
		public final List<Item> children = new ArrayList<>();
		public final List<Item> redefinedBy = new ArrayList<>();

		/** ACCT-ID gives acctId. */
		public String javaName() {
			StringBuilder sb = new StringBuilder();
			for (String part : name.toLowerCase().split("-+")) {
				if (!part.isEmpty()) {
					sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
				}
			}
			return sb.toString();
		}

		/** ACCT-ID gives AcctId, for getters and setters. */
		public String accessorName() {
			String j = javaName();
			return Character.toUpperCase(j.charAt(0)) + j.substring(1);
		}

		/** Named elementary items in copybook order. */
		public void collectFields(List<Item> out) {
			if (pic != null && name != null) {
				out.add(this);
			}
			for (Item c : children) {
				c.collectFields(out);
			}
		}

		/** Sets offsets from off on; an item and the items that redefine it share their bytes. */
		public int layout(int off) {
			offset = off;
			if (pic == null) {
				int end = off;
				for (Item c : children) {
					int start = c.base == null ? end : c.base.offset;
					end = Math.max(end, start + c.layout(start));
				}
				length = end - off;
			}
			return length;
		}
	}

	/** The record: its children are the top level items. */
	public final Item root = new Item();

	private String sourceFileName;
	private Date sourceDate;

	public void setSourceFileName(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}

	public void setSourceDate(Date sourceDate) {
		this.sourceDate = sourceDate;
	}

	/** A line for the top of generated files. */
	public String origin() {
		return "Generated from " + sourceFileName + (sourceDate == null ? "" : " of " + sourceDate);
	}

	/** The top of a generated Java source for className (fully qualified): origin and package. */
	public String javaHeader(String className) {
		int dot = className.lastIndexOf('.');
		return "// " + origin() + "\n" + (dot > 0 ? "package " + className.substring(0, dot) + ";\n\n" : "");
	}

	public List<Item> fields() {
		List<Item> out = new ArrayList<>();
		root.collectFields(out);
		return out;
	}
}
