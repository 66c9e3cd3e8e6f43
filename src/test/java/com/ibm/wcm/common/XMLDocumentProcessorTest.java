/*
 * Exercises XMLDocumentProcessor against sample files in the data folder: loading and serialising
 * documents, XPath lookup, attribute and text edits, copying and moving nodes, XSLT transforms,
 * and a run of its main method in a separate JVM. Each test loads a fresh processor through
 * load(), so edits made by one test never reach another. Written files go to the TemporaryFolder
 * rule's directory, which is new for every test. The sample paths are relative, so the tests must
 * run from the project root.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLDocumentProcessorTest {

	/**
	 * Resolved against the working directory, like every data/ path in this class.
	 */
	private static final String DATA = "data/CatProdRelContent_Data.xml";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static XMLDocumentProcessor load() throws Exception {
		XMLDocumentProcessor processor = new XMLDocumentProcessor();
		processor.createDOM(DATA);
		return processor;
	}

	/**
	 * Reads the whole file as UTF-8, the encoding the serialised output is expected to use.
	 */
	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	public void mainRunsToItsEndInTheDataFolder() throws Exception {
		// main takes a relative file name and writes Out.xml, out1.xml and out2.xml into its
		// working directory, so all of data is copied into the temporary folder first.
		Path dir = folder.getRoot().toPath();
		for (File file : new File("data").listFiles())
			Files.copy(file.toPath(), dir.resolve(file.getName()));
		// Starts the same java executable with the same class path as the test JVM.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"com.ibm.wcm.common.XMLDocumentProcessor", "CatProdRelContent_Data.xml")
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// stderr is merged into stdout, and all output is read before waitFor so that a full pipe
		// cannot stall the child.
		String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Expects exit code 0 and shows the captured output if that fails.
		assertEquals(printed, 0, process.waitFor());
		assertTrue(printed, printed.contains("<action>wcmclient?action=wcm.cl.SaveFormCmd</action>"));
		String out = read(dir.resolve("Out.xml"));
		assertTrue(out, out.contains("AddedAttr=\"Added_Attr_Value\""));
		assertTrue(out, out.contains("name=\"New_Cat2_Product1_New\""));
		// Out.xml must no longer contain Cat22_Product4.
		assertFalse(out, out.contains("Cat22_Product4"));
		assertTrue(read(dir.resolve("out1.xml")).contains("name=\"product\""));
		assertTrue(read(dir.resolve("out2.xml")).contains("<action>wcmclient?action=wcm.cl.SaveFormCmd</action>"));
	}

	@Test
	public void loadsAndWritesDocuments() throws Exception {
		XMLDocumentProcessor processor = load();
		assertEquals("Catalog", processor.getDOM().getDocumentElement().getNodeName());
		assertTrue(processor.docToString().contains("<Category name=\"Cat22\">"));
		// dumpDocument prints to System.out, so the stream is swapped and then restored in finally
		// even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream dumped = new ByteArrayOutputStream();
		System.setOut(new PrintStream(dumped, true));
		try {
			processor.dumpDocument();
		} finally {
			System.setOut(out);
		}
		assertTrue(dumped.toString(), dumped.toString().contains("Dumping Count : 4"));

		XMLDocumentProcessor empty = new XMLDocumentProcessor();
		empty.createEmptyDOM("Data", "data.dtd");
		// With a DTD given, docToString starts with the DOCTYPE line and has no XML declaration.
		assertEquals("<!DOCTYPE Data SYSTEM \"data.dtd\">" + System.lineSeparator() + "<Data/>", empty.docToString());
		// Calling createEmptyDOM again replaces the previous document.
		empty.createEmptyDOM("Data");
		Element child = empty.getDOM().createElement("Item");
		empty.appendChildNode(empty.getDOM().getDocumentElement(), child);
		empty.setElementValue(child, "caf\u00e9");
		// nodeToString serialises only the element, without a declaration.
		assertEquals("<Item>caf\u00e9</Item>", empty.nodeToString(child));
		Path file = folder.getRoot().toPath().resolve("written.xml");
		empty.serializeTo(file.toString());
		String nl = System.lineSeparator();
		// serializeTo adds a UTF-8 declaration, indents by four spaces and ends every line with
		// the platform separator.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl + "<Data>" + nl + "    <Item>caf\u00e9</Item>" + nl + "</Data>" + nl,
				read(file));
	}

	@Test
	public void looksUpNodesByXPath() throws Exception {
		XMLDocumentProcessor processor = load();
		// The sample holds five Product elements, and its root has four direct children.
		assertEquals(5, processor.getNodeList("//Product").getLength());
		assertEquals(4, processor.getDirectChildrenOfRoot().getLength());
		Element category = processor.getElement("//Category[@name='Cat2']");
		// The XPath is evaluated relative to category, and Product[2] counts from 1.
		assertEquals("Cat2_Product2", processor.getElement(category, "Product[2]").getAttribute("name"));
		assertEquals("Catalog", processor.getNode(category, "..").getNodeName());
		// An XPath that matches nothing gives null rather than an exception.
		assertNull(processor.getNode("//Product[@name='none']"));
	}

	@Test
	public void editsAttributes() throws Exception {
		XMLDocumentProcessor processor = load();
		// setAttributeValue returns true only when the XPath found a node to change.
		assertTrue(processor.setAttributeValue("//Category[@name='Cat1']", "name", "First"));
		Node category = processor.getNode("//Category[@name='Cat2']");
		assertTrue(processor.setAttributeValue(category, "Product[1]", "price", "10"));
		assertEquals("10", processor.getAttributeValue("//Product[@name='Cat2_Product1']", "price"));
		Element product = processor.getElement("//Product[@price='10']");
		processor.addAttribute(product, "added", "a");
		processor.modifyAttribute(product, "added", "b");
		processor.removeAttribute(product, "name");
		assertEquals("<Product added=\"b\" price=\"10\"/>", processor.nodeToString(product));
		// Category[1] is still found after the rename because it is selected by position.
		assertEquals("First", processor.getAttributeValue("/Catalog/Category[1]", "name"));
		// an empty attribute name and an XPath that finds nothing change nothing
		assertFalse(processor.setAttributeValue("//Product[@price='10']", "", "x"));
		// An empty attribute name makes getAttributeValue return null.
		assertNull(processor.getAttributeValue("//Product[@price='10']", ""));
		assertFalse(processor.setAttributeValue("//Missing", "name", "x"));
		assertFalse(processor.setAttributeValue(category, "Missing", "name", "x"));
	}

	@Test
	public void editsElementText() throws Exception {
		XMLDocumentProcessor processor = load();
		Element product = processor.getElement("//Product[@name='Cat1_Product1']");
		processor.setElementValue(product, "one");
		processor.appendElementValue(product, " two");
		// appendElementValue adds to the existing text, while setElementValue replaces all of it.
		assertEquals("one two", processor.getElementValue(product));
		processor.setElementValue(product, "three");
		assertEquals("three", processor.getElementValue(product));
		Element category = (Element) product.getParentNode();
		// Only the category's own text is removed, and its Product child stays, so getElementValue
		// then returns null.
		processor.removeElementValue(category);
		assertEquals("<Category name=\"Cat1\"><Product name=\"Cat1_Product1\">three</Product></Category>",
				processor.nodeToString(category));
		assertNull(processor.getElementValue(category));
	}

	@Test
	public void copiesAndMovesNodes() throws Exception {
		XMLDocumentProcessor processor = load();
		Node category = processor.getNode("//Category[@name='Cat1']");
		// stringToNode parses the fragment into a node that can be appended to this document.
		Node copy = processor.stringToNode("<Product name=\"New\"><Part/></Product>");
		// appendChildNode returns the parent it appended to.
		assertSame(category, processor.appendChildNode(category, copy));
		assertEquals(category, processor.getNode("//Product[@name='New']").getParentNode());
		// A clone is detached, so removeNode returns null and the document still holds one Part.
		Node clone = processor.cloneNode(category);
		assertNull(processor.removeNode(clone));
		assertEquals(1, processor.getNodeList("//Part").getLength());

		XMLDocumentProcessor target = new XMLDocumentProcessor();
		target.createEmptyDOM("Data");
		// The imported copy goes under the target's root, so Part/../../.. walks Part, Product,
		// Category, then Data.
		target.importNode(category);
		assertEquals("Data", target.getNode("//Part/../../..").getNodeName());
		// Removing an attached node returns it and leaves three children under the root.
		assertSame(category, processor.removeNode(category));
		assertEquals(3, processor.getDirectChildrenOfRoot().getLength());
	}

	@Test
	public void transformsWithStylesheets() throws Exception {
		// The map entries are passed to the stylesheet as parameters, here formName.
		Map parameters = new HashMap();
		parameters.put("formName", "category");
		XMLDocumentProcessor processor = new XMLDocumentProcessor();
		String form = processor.transformXMLFile("data/demoXML.xml", "data/getFormXSL.xsl", parameters);
		assertTrue(form, form.endsWith("<form action=\"wcmclient?action=wcm.cl.SaveCategoryCmd\" name=\"category\"/>"));
		// After transformXMLFile, transforming getDOM() with the same stylesheet is expected to
		// give the same form.
		assertEquals(form, processor.transformDOMNode(processor.getDOM(), "data/getFormXSL.xsl", parameters));
		// A null parameter map is accepted.
		String action = processor.transformXMLString("<form action=\"go\"/>", "data/TestXSL.xsl", null);
		assertTrue(action, action.endsWith("<action>go</action>"));

		Path out = folder.getRoot().toPath();
		// The overloads with a final path argument write the result to that file.
		processor.transformXMLFile("data/demoXML.xml", "data/getFormXSL.xsl", parameters, out.resolve("file.xml").toString());
		assertTrue(read(out.resolve("file.xml")).contains("name=\"category\""));
		processor.transformDOMNode(processor.getDOM(), "data/getFormXSL.xsl", parameters, out.resolve("node.xml").toString());
		assertTrue(read(out.resolve("node.xml")).contains("name=\"category\""));
		processor.transformXMLString("<form action=\"go\"/>", "data/TestXSL.xsl", null, out.resolve("string.xml").toString());
		assertTrue(read(out.resolve("string.xml")).endsWith("<action>go</action>"));
	}

	@Test
	public void withoutADocumentNothingIsFound() throws Exception {
		// With no document loaded, lookup, fragment parsing and string transforms return null.
		XMLDocumentProcessor processor = new XMLDocumentProcessor();
		assertNull(processor.getNode("//Product"));
		assertNull(processor.stringToNode("<form action=\"go\"/>"));
		assertNull(processor.transformXMLString("<form action=\"go\"/>", "data/TestXSL.xsl", null));
	}
}
