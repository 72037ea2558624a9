/*
 * Stand-in for the copybook tools' schema generator, which can't be had here. It writes an XML
 * schema for a parsed copybook: the root element, then one element per named item, groups nested,
 * an item and its redefinitions as a choice, X and A items as strings, 9 items as decimals. Flag 1
 * makes local elements namespace-qualified.
 */
package com.bea.dmd.xml;

import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolTable.Item;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class GenerateSchema2 {

	private final Writer out;
	private int flags;
	private String namespace;

	public GenerateSchema2(Writer out) {
		this.out = out;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/** Writes the schema; the writer stays open, as its owner's. */
	public void generate(SymbolTable table, String rootName) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- " + table.origin() + " -->\n"
			+ "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"" + namespace
			+ "\" xmlns=\"" + namespace + "\"" + ((flags & 1) != 0 ? " elementFormDefault=\"qualified\"" : "") + ">\n");
		element(rootName, table.root, "  ");
		out.write("</xsd:schema>\n");
	}

	private void element(String name, Item item, String indent) throws IOException {
		if (item.pic != null) {
			out.write(indent + "<xsd:element name=\"" + name + "\" type=\"xsd:" + (item.numeric ? "decimal" : "string") + "\"/>\n");
			return;
		}
		out.write(indent + "<xsd:element name=\"" + name + "\">\n" + indent + "  <xsd:complexType>\n" + indent + "    <xsd:sequence>\n");
		members(item, indent + "      ");
		out.write(indent + "    </xsd:sequence>\n" + indent + "  </xsd:complexType>\n" + indent + "</xsd:element>\n");
	}

	/** The children of group; a FILLER group stands for its own children. */
	private void members(Item group, String indent) throws IOException {
		for (Item c : group.children) {
			if (c.base != null) {
				continue;
			}
			List<Item> alternatives = new ArrayList<>();
			alternatives.add(c);
			alternatives.addAll(c.redefinedBy);
			alternatives.removeIf(a -> a.name == null);
			if (alternatives.size() > 1) {
				out.write(indent + "<xsd:choice>\n");
				for (Item a : alternatives) {
					element(a.name, a, indent + "  ");
				}
				out.write(indent + "</xsd:choice>\n");
			} else if (alternatives.size() == 1) {
				element(alternatives.get(0).name, alternatives.get(0), indent);
			} else if (c.pic == null) {
				members(c, indent);
			}
		}
	}
}
