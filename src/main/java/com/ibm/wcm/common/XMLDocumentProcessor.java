package com.ibm.wcm.common;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xml.utils.URI;
import org.apache.xpath.XPathAPI;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to parse XML content and extract the DOM tree from.
 * Afterward, it can be used to get specific nodes using the XPath search string
 * and to set/remove attributes and values of set of nodes. 
 * XSLT transformation functionality is also supported.
 */
public class XMLDocumentProcessor {
	private Document  theDocument    = null ;	          		// Document Holder
	

	public static void main (String[] argv) throws Exception{
		
		// Check the amount of parameters passed in
		if(argv.length > 0) { // file path
			String filePath = "D:\\ice_tea\\src\\appls\\XMLDocumentProcessor\\CatProdRelContent_Data.xml";
			
			XMLDocumentProcessor processor = new XMLDocumentProcessor();
			String uri = processor.convertPathToURI(filePath);
			String path = processor.convertURIToPath(uri);
			
			System.out.println("Before : " + filePath);
			System.out.println("During : " + uri);
			System.out.println("After  : " + path);
			
			processor.createDOM(argv[0]);
			String xpathSearch = null;
			Node product = null;
			
			//Get Single Node
			xpathSearch = "//Product[parent::Category/@name='Cat2' and position()=1]";
			product = processor.getNode(xpathSearch);
			if(product != null)
			{
				// process specific node
				System.out.println("Node to String -----------------------------------------");
				String nodeStr = processor.nodeToString(product);
				System.out.println(nodeStr);
				System.out.println("Node to String -----------------------------------------");
			}
						
			// Clone the existing node from that DOM
			xpathSearch = "//Category[attribute::name='Cat2']";
			product = processor.getNode(xpathSearch);
			
			if(product != null)
			{
				// process specific node
				System.out.println("Start -----------------------------------------");
				String nodeStr = processor.nodeToString(product);
				
				System.out.println(processor.nodeToString(product));
				System.out.println("End   -----------------------------------------");
						
				if(nodeStr != null)
				{
					Node newNode = processor.stringToNode(nodeStr);
									
					System.out.println("New Start -----------------------------------------");
					System.out.println(processor.nodeToString(newNode));
					System.out.println("New End (Compare with above should be same) -----------------------------------------");
				}
			}
			
			// Crate a brand new DOM to manipulate with the cloned stuff
			XMLDocumentProcessor XMLProcessor = new XMLDocumentProcessor();
			XMLProcessor.createEmptyDOM("Data");
			
			// Add the chuncks of data to the new DOM
			NodeList lst = null;
			// The direct children of the source root are copied one by one under the new root
			// "Data", so the source root element itself is not copied.
			lst = processor.getDirectChildrenOfRoot();
			Node node1 = null;
			int nodeCount = lst.getLength();
			for (int count = 0; count < nodeCount; count++) 
			{
				node1 = lst.item(count);
				if(node1 != null)
					XMLProcessor.importNode(node1);
			}
					
			// Rename a product through its name attribute
			XMLProcessor.setAttributeValue("//Product[attribute::name='Cat2_Product1']", "name", "New_Cat2_Product1_New");
 					
			Element element = XMLProcessor.getElement("//Product[attribute::name='New_Cat2_Product1_New']");
			// Add an attribute
			XMLProcessor.addAttribute(element, "AddedAttr", "Added_Attr_Value");
			// Add a null value attribute
			XMLProcessor.addAttribute(element, "Empty", null);
			// Remove an attribute
			element = XMLProcessor.getElement("//Product[attribute::name='Cat20_Product3']");
			XMLProcessor.removeAttribute(element, "name");
			// Add short value
			XMLProcessor.setElementValue(element, "New Node Value");
			// Append a value
			XMLProcessor.appendElementValue(element, " -- Append --");
			String value = XMLProcessor.getElementValue(element);
			
			System.out.println("Set Node Value ---------------------------------------------");
			System.out.println(XMLProcessor.nodeToString(element));
			System.out.println("Value : " + value);
			System.out.println("Set Node Value ---------------------------------------------");			
		
                        //remove node value
                        System.out.println("Remove Node Value ---------------------------------------------");
                        XMLProcessor.removeElementValue(element);
                        value = XMLProcessor.getElementValue(element);
                        System.out.println(XMLProcessor.nodeToString(element));
			System.out.println("Value : " + value);
			System.out.println("Remove Node Value ---------------------------------------------");	
					
                        //remove node
			xpathSearch = "//Product[attribute::name='Cat22_Product4']";
			product = XMLProcessor.getNode(xpathSearch);
			XMLProcessor.removeNode(product);
			XMLProcessor.serializeTo("Out.xml" ); 
                        
                        
                        //=========================================
                        // TRANSFORM XML OPERATION
                        //=========================================    
                        String xslPath = "getFormXSL.xsl";
                        String xmlPath ="demoXML.xml";
                        Map parameterMap = new HashMap();
                        parameterMap.put("formName","product");   
                        XMLDocumentProcessor processor1 = new XMLDocumentProcessor();    
                        String output = processor1.transformXMLFile(xmlPath, xslPath, parameterMap);
 			System.out.println("Transform Output ---------------------------------------------");    
                        System.out.println(output);
                        System.out.println("Transform Output ---------------------------------------------");
                        processor1.transformXMLFile(xmlPath,xslPath, parameterMap,"out1.xml");  
                        
                        String inputString = "<form name=\"product\" action=\"wcmclient?action=wcm.cl.SaveFormCmd\"/>";
                        xslPath = "TestXSL.xsl";  
                        String outStr = processor1.transformXMLString(inputString, xslPath, null);
                        System.out.println("Transform String Output ---------------------------------------------");    
                        System.out.println(outStr);
                        System.out.println("Transform String Output ---------------------------------------------");  
                        processor1.transformXMLString(inputString,xslPath, null,"out2.xml");
                        
		} // if-else
		else {
			System.out.println("Usage: java XMLDocumentProcessor <XML File Path>");
			return;
		} // if-else
		
	} // main 
	/**
	 * Parses the file at the passed path and keeps the resulting DOM document.
	 *
	 * @param 
	 * String filePath
	 * 
	 * @exception FileNotFoundException
	 * @exception IOException
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 */
	public void createDOM(String filePath) throws 
	FileNotFoundException,
	IOException,
	ParserConfigurationException,
	SAXException {
		if(filePath != null && filePath.length() > 0)  {
			// Create an InputSource for the file.
			FileInputStream infile = new FileInputStream(filePath);
			InputSource insrc = new InputSource(infile);
			
			// Get a DocumentBuilderFactory instance to create a DocumentBuilder.
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Get the DocumentBuilderFactory to return a namespace-aware parser.
			builderFactory.setNamespaceAware(true);
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			// The resolver must be installed before parse() is called; a builder without it would
			// fetch external DTDs and entities named in the input.
			ignoreExternalEntities(documentBuilder);

			// Parse the file.
			theDocument = documentBuilder.parse(insrc);
		} // if
		else {
			System.out.println("[Error] Input File Path is not specified ...");
		} // if-else
		
		return;
	} // createDOM
	
	/**
	 * Creates a new DOM document with only a root tag.
	 *
	 * @param 
	 * String rootElementName The name of the root element of DOM
	 * 
	 * @exception FileNotFoundException
	 * @exception IOException
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 */
	public void createEmptyDOM(String rootElementName) throws 
	FileNotFoundException,
	IOException,
	ParserConfigurationException,
	SAXException {

		// A null doctype yields a document with no DOCTYPE, whose single child is the root element
		// appended below.
		theDocument = new DocumentImpl(null);
                Element root = theDocument.createElement(rootElementName);
                theDocument.appendChild(root);
				
		return;
	} // createEmptyDOM
        
        /**
	 * Creates a new DOM document with only a root tag.
	 *
	 * @param 
	 * String rootElementName The name of the root element of DOM
         String externalDTDPath External DTD to be used
	 * @exception FileNotFoundException
	 * @exception IOException
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 */
	public void createEmptyDOM(String rootElementName, String externalDTDPath) throws 
	FileNotFoundException,
	IOException,
	ParserConfigurationException,
	SAXException {

                theDocument = new DocumentImpl(null);
                // The DOCTYPE must be appended before the root element, since a document type node
                // may only come before the document element.
                DocumentType d = ((DocumentImpl)theDocument).createDocumentType(rootElementName,null,externalDTDPath);
                theDocument.appendChild( d );	
                Element root = theDocument.createElement(rootElementName);
                theDocument.appendChild(root);

		return;
	} // createEmptyDOM
        
	/**
	 * Getter for the document property.
	 * @return Document
	 */
	public Document getDOM() {
		return theDocument ;
	} // getDOM
	
	/**
	 * Write the document, indented, to the specified file in UTF-8 format. 
	 *
	 * @param String pathName Location to write the data.
	 * @return void 
	 * @exception IOException
	 */
	public void serializeTo(String pathName) throws IOException {
		serializeTo(pathName, getDOM());
	} // serializeTo
	
	/**
	 * Write the document, indented, to the specified file in UTF-8 format. 
	 *
	 * @param String pathName Location to write the data.
	 * @param Document toBeWritten The document that is to be written
	 * @return void 
	 * @exception IOException
	 */
	public void serializeTo(String pathName, Document toBeWritten) throws IOException {
		if(toBeWritten != null) {
			OutputFormat outFormat = new OutputFormat( toBeWritten );
			outFormat.setIndenting( true );
			// The platform line separator is used, so the files written differ between Windows and
			// Unix in their line endings only.
			outFormat.setLineSeparator(System.getProperty("line.separator"));
			
			FileOutputStream outputStream = new FileOutputStream(pathName);
			// The writer encodes in UTF-8, which has to match the encoding declared in the output
			// format. Otherwise the XML declaration and the actual bytes would disagree.
			Writer writer = new OutputStreamWriter(outputStream,"UTF-8");
			XMLSerializer serializer = new XMLSerializer(writer, outFormat);
			try
			{
				serializer.serialize(toBeWritten);
				// Flush and close the output stream.
				writer.flush();
			} finally
			{
				// Closing the writer also closes the file stream, also when serialization throws.
				writer.close();
			} // try-finally
		} // if
		else {
			System.out.println("[Error] The DOM is not created yet! ............");
		} // if-else
		
		return ;
	} // serializeTo
	
	/**
	 * Serialize node to String for further processing, returns String.
	 *
	 * @param Node aNode The node that is to be serialized into a string.
	 * @return String The serialized String format of the node.
	 * @exception IOException
	 */
	public String nodeToString(Node aNode) throws IOException {
		String nodeStr = null;
		if(aNode != null) 	{
			//serialize to string
			OutputFormat outFormat = new OutputFormat();
			// The declaration is left out so that the string can be parsed again by stringToNode
			// or embedded in another document.
			outFormat.setOmitXMLDeclaration(true);
			
			//create the writer for string
			java.io.StringWriter stringWriter = new java.io.StringWriter();
			XMLSerializer nodeSerializer = new XMLSerializer(stringWriter, outFormat); 
			
			//do string writing
			nodeSerializer.serialize((Element) aNode);
			
			//get the result of serialization
			nodeStr = stringWriter.toString();
			
		} // if
		
		return nodeStr;
	}// nodeToString
	
	/**
	 * Serialize a document to String for further processing, returns String.
	 *
	 * @param Document aDoc The document that is to be serialized into a string.
	 * @return String The serialized String format of the document.
	 * @exception IOException
	 */
	public String docToString(Document aDoc) throws IOException {
		String docStr = null;
		if(aDoc != null) 	{
			//serialize to string
			OutputFormat outFormat = new OutputFormat();
			outFormat.setOmitXMLDeclaration(true);
			
			//create the writer for string
			java.io.StringWriter stringWriter = new java.io.StringWriter();
			XMLSerializer nodeSerializer = new XMLSerializer(stringWriter, outFormat); 
			
			//do string writing
			nodeSerializer.serialize(aDoc);
			
			//get the result of serialization
			docStr = stringWriter.toString();
		} // if
		return docStr;
	}// docToString
	
	/**
	 * Serialize DOM to String for further processing, returns String.
	 *
	 * @return String The serialized String format of the DOM.
	 * @exception IOException
	 */
	public String docToString() throws IOException {
		String docStr = null;
		Document aDoc = getDOM();
		if(aDoc != null) 	{
			docStr = docToString(aDoc);
		} // if
		else {
			System.out.println("[Error] The DOM is not created yet! ............");
		}//if else
		
		return docStr;
	}// docToString
	
	/**
	 * Parses the nodeStr string and imports its root element into the current document. 
	 * This operation can be used for copying subtree from the original document.
	 *
	 * @param String nodeStr The XML string that is to be parsed.
	 * @return Node The imported node, or null when there is no current document.
	 * @exception IOException
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 */
	public Node stringToNode(String nodeStr) throws
	IOException,
	ParserConfigurationException,
	SAXException {
		
		Node newNode = null; 
		
		if(nodeStr != null && nodeStr.length() > 0) {
			// Create an InputSource for the string.
			StringReader strReader = new StringReader(nodeStr);
			InputSource insrc = new InputSource(strReader);
			
			// Get a DocumentBuilderFactory instance to create a DocumentBuilder.
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Get the DocumentBuilderFactory to return a namespace-aware parser.
			builderFactory.setNamespaceAware(true);
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			ignoreExternalEntities(documentBuilder);
			Document strDoc = documentBuilder.parse(insrc);
			Element nodeRoot = strDoc.getDocumentElement();
			 
			Document mainDoc = getDOM();
			// When no document has been created or loaded, parsing still happens, but null is
			// returned. transformXMLString therefore also returns null without a current document.
			if(mainDoc != null && nodeRoot != null) {
				
				// The parsed element belongs to a temporary document and must be imported (deep
				// copy) before it can be inserted into this one. The returned copy has no parent
				// yet; the caller has to append it.
				newNode = mainDoc.importNode(nodeRoot, true);
			} // if
			
		} // if
		else {
			System.out.println("[Error] Null/Empty String ............");
		} // if -els
	
		return newNode;
	} // stringToNode(String);
	
	/**
	 * Makes the builder read external DTDs and entities as empty content.
	 */
	private static void ignoreExternalEntities(DocumentBuilder documentBuilder) {
		// Every external DTD or entity, whatever its public or system id, resolves to an empty
		// stream. The parser then never opens a file or URL named in a DOCTYPE or entity
		// declaration. Any defaults or entity text those files would have supplied are simply
		// absent.
		documentBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
	} // ignoreExternalEntities
	
	/** Set the value of an attribute on the first node found by the xpath description
	 
     * @param String xpathSearch The xpath description of the node having the attribute. 
     * @param String attrName Name of the attribute that its value	
     		     		will be changed or attribute that will be added.
     * @param String attrValue New value of the attribute.
	 * @return boolean Operation is successful or not
     * @exception TransformerException
     */	
	public boolean setAttributeValue(String xpathSearch, String attrName, String attrValue) throws TransformerException {
		boolean opSucc = false;
		Element element = getElement(xpathSearch);
		if(element != null) {
			if(attrName != null && attrName.length() > 0) {
				// Adds the attribute if it is missing and replaces the value otherwise.
				element.setAttribute(attrName, attrValue);
				opSucc = true;
			} // if
			else {
				System.out.println("[Error] Null/Empty Attribute name ............");
			} // if-else
		} // if
		else {
			System.out.println("[Error] XPath Element does not exist ............");
		} // if
		return opSucc;
	} // setAttributeValue
	
	/** Set the value of an attribute on the first node found by the xpath description
	 *  relative to the passed root node
	 
     * @param Node aRootNode The node that will be used as root
     * @param String xpathSearch The xpath description of the node having the attribute. 
     * @param String attrName Name of the attribute that its value	
     		     		will be changed or attribute that will be added.
     * @param String attrValue New value of the attribute.
	 * @return boolean Operation is successful or not
     * @exception TransformerException
     */	
	public boolean setAttributeValue(Node aRootNode, String xpathSearch, String attrName, String attrValue) throws TransformerException {
		boolean opSucc = false;
		Element element = getElement(aRootNode, xpathSearch);
		if(element != null) {
			if(attrName != null && attrName.length() > 0) {
				element.setAttribute(attrName, attrValue);
				opSucc = true;
			} // if
			else {
				System.out.println("[Error] Null/Empty Attribute name ............");
			} // if-else
		} // if
		else {
			System.out.println("[Error] XPath Element does not exist ............");
		} // if
		return opSucc;
	} // setAttributeValue
	
	/**
	 * Getter for the attribute value of a specific node.
	 * 
	 * @param String xpathSearch The xpath description of the node that is searched.
	 * @param String attrName The name of the attribute whose value is to be returned from the node found.	
	 * @return String The attribute value. returns null when there are no node found and attribute
	 * @exception TransformerException
     */
	public String getAttributeValue(String xpathSearch, String attrName) throws TransformerException {
		
		String attributeValue = null ;
		Element element = getElement(xpathSearch);
		if(element != null) {
			if(attrName != null && attrName.length() > 0) {
				// An element without the attribute gives "" rather than null. null only means no
				// element was found or the name was empty.
				attributeValue = element.getAttribute(attrName);
			} // if
			else {
				System.out.println("[Error] Null/Empty Attribute name ............");
			} // if-else
		} // if

		return attributeValue;
		
	} // getAttributeValue
	
	/**
	 * Getter for the element specified by the xpath search string. If there are more then 
	 * one item that is applicable to xpath search string, first one will be returned.
	 *
	 * @param String xpathSearch The xpath description of the Element that is searched.
	 * @return Element The first element found which is suitable to xpath description.
	 * @exception TransformerException
	 */
	public Element getElement(String xpathSearch) throws TransformerException  {
		
		Node node = getNode(xpathSearch);
		// The cast throws ClassCastException if the expression selects an attribute or text node
		// instead of an element.
		return (Element)node;
		
	} // getElement
	
	public Element getElement(Node aNode, String xpathSearch) throws TransformerException  {

		
		Node node = getNode(aNode, xpathSearch);
		return (Element)node;		
	} // getElement
	
	
	/**
	 * Getter for the node specified by the xpath search string. If there are more then one 
	 * item that is applicable to xpath search string, first one will be returned.
	 * 
	 * @param String xpathSearch The xpath description of the node that is searched.
	 * @return Node The first node found which is suitable to xpath description.
	 * @exception TransformerException
     */
	public Node getNode(String xpathSearch) throws TransformerException {
		Document aDocument = getDOM(); 
		Node node = null;
		if(aDocument != null) {
			NodeList nodes = 	XPathAPI.selectNodeList(aDocument, xpathSearch);
			// When several nodes match, only the first in document order is returned, and null
			// when none match. The search always starts at the document, so relative paths are
			// evaluated from the document node.
			if (nodes.getLength() > 0) {
				// Get the first element from the NodeList.
				node = nodes.item(0);
			} // if
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling getNode().....");
		} // if-else
		return node;
	} // getNode
	
	/**
	 * Getter for the node specified by the xpath search string. If there are more then one 
	 * item that is applicable to xpath search string, first one will be returned.
	 * 
	 * @param Node aRootNode The node that will be used as root
	 * @param String xpathSearch The xpath description of the node that is searched.
	 * @return Node The first node found which is suitable to xpath description.
	 * @exception TransformerException
     */
	public Node getNode(Node aRootNode, String xpathSearch) throws TransformerException {
		Node node = null;
		
		if(aRootNode != null) {
			// The search is relative to aRootNode, but an expression starting with "/" or "//"
			// still searches the whole document that owns it.
			NodeList nodes = 	XPathAPI.selectNodeList(aRootNode, xpathSearch);
			if (nodes.getLength() > 0) {
				// Get the first element from the NodeList.
				node = nodes.item(0);
			} // if
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling getNode().....");
		} // if-else
		return node;
	} // getNode
	
	/**
	 * Getter for the node list specified by the xpath search string. 
	 * 
	 * @param String xpathSearch The xpath description of the Element that is searched.
	 * @return NodeList The nodes found which is suitable to xpath description.
	 * @exception TransformerException
     */
	public NodeList getNodeList (String xpathSearch) throws TransformerException {
		Document aDocument = getDOM(); 
		NodeList nodes = null;
		
		if(aDocument != null) {
			// Returns null, not an empty list, when no document exists; callers have to check for
			// null before calling getLength().
			nodes = XPathAPI.selectNodeList(aDocument, xpathSearch);
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling getNodeList().....");
		} // if-else
		
		return nodes;
	} // getNodeList
	
	/**
	 * Getter for the node list consisting of the elements just under the root. 
	 * @return NodeList The direct child elements of the root.
	 * @exception TransformerException
     */
	public NodeList getDirectChildrenOfRoot () throws TransformerException {
		Document aDocument = getDOM(); 
		NodeList nodes = null;
		
		if(aDocument != null) {
			// Selects every element with exactly one element ancestor, which means the children of
			// the root element. Text, comments and deeper descendants are skipped. The result is
			// in document order, for example two Category elements under Data give a list of
			// length 2.
			nodes = XPathAPI.selectNodeList(aDocument, "//*[count(ancestor::*)=1]");
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling getDirectChildrenOfRoot().....");
		} // if-else
		
		return nodes;
	} // getDirectChildrenOfRoot


	/**
	 * Deep-copies a node into the current document and returns the copy, which can be
	 * inserted at any point of the tree.
	 * @param Node aNode The node to be copied.
	 * @return Node The copy, or null when the document or the node is missing.
	 * @exception DOMException
     */
	public Node cloneNode(Node aNode) throws DOMException {
		Node clonedNode = null;
		Document aDocument = getDOM();
		
		if(aDocument != null) {
			if(aNode != null)
				clonedNode = aDocument.importNode(aNode, true) ;			
			else{
				System.out.println("[Error] null Root/Node while calling importNode().....");
			}
		}
		else {
			System.out.println("[Error] Document is not initialzed before calling importNode().....");
		}
		
		return clonedNode;
	} // cloneNode
	
	/**
	 * Copies a node with its subtree into the current document and appends it under the root element.
	 * @param Node aSourceNode The node to be imported.
	 * @exception DOMException
     */
	public void importNode(Node aSourceNode) throws DOMException {
		
		Document aDocument = getDOM();
		
		if(aDocument != null) {
			if(aSourceNode != null) {
				Node clonedNode = cloneNode(aSourceNode);
				// With a document from createEmptyDOM the root always exists. The copy is appended
				// after any existing children, so repeated imports keep their call order.
				Element aRoot = aDocument.getDocumentElement();
				appendChildNode(aRoot, clonedNode);
				
			} // if
			else{
				System.out.println("[Error] null Root/Node while calling importNode().....");
			} // if-else
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling importNode().....");
		} // if-else
		
		return;
		
	} // importNode
	
	/**
	 * Insert a new node aChild into the DOM tree under the aParent node. 
	 * @param Node aParent Parent where the new child is inserted
	 * @param Node aChild The new child node that is inserted under parent.
	 * @return Node The parent node, or null when either node is null.
	 * @exception DOMException
     */
	public Node appendChildNode(Node aParent, Node aChild) throws DOMException {
				
		Node parent = null;
		
		if(aParent != null && aChild != null) {
			aParent.appendChild(aChild);
			// Returns the parent and not the appended child. A null return means nothing was
			// appended.
			parent = aParent;
		} // if
		return parent;
	} // appendChildNode
	
	/**
	 * Removes the aNode node from the DOM tree it belongs to, if the aNode node doesn't make
	 * sense to be removed, method returns null.
	 * @param Node aNode Node to be removed from the node tree  
	 * @return Node The removed node, or null when nothing was removed.
	 * @exception DOMException
     */
	public Node removeNode(Node aNode) throws DOMException {
		
		Node node = null;
        Node parentNode = null;
		
		if(aNode != null) {
			parentNode = aNode.getParentNode();      
			// A node without a parent, such as a fresh copy from cloneNode or the Document itself,
			// is left alone and null is returned.
			if (parentNode != null){
				parentNode.removeChild(aNode);
				node = aNode;
			}
			else {
				node = null;
			} // if-else
		} // if
		return node;
	} // removeNode
	
	/**
	 * Appends the passed string value to the value of an existing node.
	 * @param Node aNode Node of which value is going to be appended.
	 * @param String aValue String value to be appended. 
	 * @exception DOMException
     */	
	public void appendElementValue(Element aNode, String aValue) throws DOMException {
		Document aDocument = getDOM();
		
		if(aDocument != null) {
			if(aNode != null)
				aNode.appendChild(aDocument.createTextNode(aValue));
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling setNodeValue().....");
		} // if-else
    } // appendElementValue
	
	/**
	 * Sets the passed value to the value of an existing node. The value is 
	 * a string, not including a tag element.
	 * @param Element anElement Node of which value is going to be set.
	 * @param String aValue String value to be set. 
	 * @exception DOMException
     */	
	public void setElementValue(Element aNode, String aValue) throws DOMException {
		Document aDocument = getDOM();
		
		if(aDocument != null) {
			if(aNode != null) {
				// remove first, old value
				this.removeElementValue(aNode);
				aNode.appendChild(aDocument.createTextNode(aValue));
			}
		} // if
		else {
			System.out.println("[Error] Document is not initialzed before calling setNodeValue().....");
		} // if-else
    } // setElementValue
	
    /**
	 * Removes the value of an existing node. 
	 * @param aNode Node of which value is going to be removed.
	 * @exception DOMException
     */
	public void removeElementValue(Element aNode) throws DOMException {
		
		if(aNode != null) {
			NodeList childNodes = null;
			childNodes = aNode.getChildNodes();
			Node temp = null;
	             
			// Iterates backwards because the child list is live. Removing item i shifts every
			// later child down by one, so a forward loop would skip the node right after each
			// removal.
			for (int count=childNodes.getLength()-1; count>=0; count--) 
			{
				temp = childNodes.item(count);
				Text textNode = null;
	     		
				try
				{
					// The cast fails for any non-Text child, and the catch leaves textNode null so
					// that child is kept. CDATASection extends Text, so CDATA children are removed
					// as well, while element children stay in place.
					textNode = (Text)temp;
				} catch (ClassCastException cce)
				{
					// do nothing
				} // try-catch
	     		
				if (textNode != null)
				{
					// remove the text child of the node
					removeNode(textNode);
				} // if
			} // for
		} // if
		else {
			System.out.println("[Error] null Element while calling removeElementValue().....");
		} // if-else
    } // removeElementValue
    
    /**
	 * Getter for the value of an existing node. 
	 * @param aNode Node of which value is going to be extracted.
	 * @return aValue The value of the node passed.
	 * @exception DOMException
     */
	public String getElementValue(Element aNode) throws DOMException {
		
		String value = null;
		
		if(aNode != null) {
			
			NodeList childNodes = null;
			childNodes = aNode.getChildNodes();
			Node temp = null;
	     		
			for (int i=0;i<childNodes.getLength();i++) 
			{
				temp = childNodes.item(i);
				Text textNode = null;
	     			
				try
				{
					// Only Text children (including CDATA sections) pass this cast. Their values
					// are joined in document order; text nested inside child elements is not
					// included.
					textNode = (Text)temp;
				} catch (ClassCastException cce)
				{
					// do nothing
				} // try-catch
				
				if (textNode != null)
				{
					// value stays null when the element has no Text child at all, so callers get
					// null rather than "" for an element with no text.
					if (value == null)
					{
						value = textNode.getNodeValue();
					}
					else
					{
						value += textNode.getNodeValue();			
					}
				} // if
			} // for
		} // if
		else {
			System.out.println("[Error] Null Node while calling getNodeValue(Node).....");
		} // if-else
		
		return value;
	} // getElementValue
	
	/**
	 * Add a new attribute with the new value. 
	 * @param Element anElement Node to which the new attribute is going to be added.
	 * @param String attrName The attribute name that is added
	 * @param String attrValue The attribute value that is added
	 * @exception DOMException
     */
	public void addAttribute(Element anElement, String attrName, String attrValue) throws DOMException {
		if(anElement != null) {
			// modifyAttribute does the same thing, since setAttribute both adds and replaces.
			anElement.setAttribute(attrName, attrValue);
		} // if
		return ;
	} // addAttribute
	
	/**
	 * Remove an attribute. 
	 * @param Element anElement Node from which the attribute is going to be removed.
	 * @param String attrName The attribute name that is removed
	 * @exception DOMException
     */
	public void removeAttribute(Element anElement, String attrName) throws DOMException {
		if(anElement != null) {
			anElement.removeAttribute(attrName);
		}//if
		return;
		
	} // removeAttribute
	
	/**
	 * Change the value of an attribute. 
	 * @param Element anElement Node of which the attribute is going to be modified.
	 * @param String attrName The attribute name that is modified
	 * @param String attrValue The new attribute value
	 * @exception DOMException
     */
	public void modifyAttribute(Element anElement, String attrName, String attrValue) throws DOMException {
		if(anElement != null) {
			anElement.setAttribute(attrName, attrValue);
		} // if
		return ;
	} // modifyAttribute
	
	/**
	 * Transform a string formatted xml document using the specified 
	 * xsl file path and parameters
	 * @param String xmlStr The xml string that will be used as input for the tranform
	 * @param String xslPath The path of the xsl file used by the transform  
	 * @param Map parameterMap The map storing the parameters that will be 
	 *  used inside the xsl file
	 * @return String transformed The string representation of the resulting xml document
	 * @exception ParserConfigurationException
	 * @exception IOException
	 * @exception SAXException
	 * @exception TransformerConfigurationException
	 * @exception TransformerException
     */
	public String transformXMLString(String xmlStr, String xslPath, Map parameterMap) throws
	IOException,
	ParserConfigurationException,
	SAXException,
	TransformerConfigurationException,
	TransformerException {
		String transformed = null;
		// create a node from the string for use in transform method
		Node aNode = stringToNode(xmlStr);
		if(aNode != null) {
			transformed = transformDOMNode(aNode, xslPath, parameterMap);
		} // if
		else {
			System.out.println("[Error] couldn't convert string to Node in transformXMLString()");
		} // if-else
		
		
		return transformed;
	} // transformXMLString
	
	/**
	 * Transform a xml file using the specified xsl file path and parameters
	 * @param String xmlPath The xml file path that will be used as input for the tranform
	 * @param String xslPath The path of the xsl file used by the transform  
	 * @param Map parameterMap The map storing the parameters that will be 
	 *  used inside the xsl file
	 * @return String transformed The string representation of the resulting xml document
	 * @exception ParserConfigurationException
	 * @exception IOException
	 * @exception SAXException
	 * @exception TransformerConfigurationException
	 * @exception TransformerException
     */
	public String transformXMLFile(String xmlPath, String xslPath, Map parameterMap) throws
	IOException,
	ParserConfigurationException,
	SAXException,
	TransformerConfigurationException,
	TransformerException {
		String transformed = null;
		// This replaces the document held by this instance with the parsed file. A null or empty
		// path keeps the previous document and transforms that one instead.
		createDOM(xmlPath);
		Document aDoc = getDOM();
		if(aDoc != null) {
			transformed = transformDOMNode(aDoc, xslPath, parameterMap);
		} // if
		else {
			System.out.println("[Error] couldn't convert file to Docuement in transformXMLFile()");
		} // if-else
		
		return transformed;
	} // transformXMLFile
	
	/**
	 * Transform a xml document node using the specified xsl file path and parameters
	 * @param Node aNode The input xml node will be used as input for the tranform
	 * @param String xslPath The path of the xsl file used by the transform  
	 * @param Map parameterMap The map storing the parameters that will be 
	 *  used inside the xsl file
	 * @return String transformed The string representation of the resulting xml document
	 * @exception ParserConfigurationException
	 * @exception IOException
	 * @exception SAXException
	 * @exception TransformerConfigurationException
	 * @exception TransformerException
     */
	public String transformDOMNode(Node aNode, String xslPath, Map parameterMap) throws
	IOException,
	ParserConfigurationException,
	SAXException,
	TransformerConfigurationException,
	TransformerException {
		String transformed = null;
		
		if(aNode != null) {
			// Use the static TransformerFactory.newInstance() method to instantiate
			// a TransformerFactory.
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// Create a transformer for the stylesheet.
			String xslFileURI = convertPathToURI(xslPath);
			// The stylesheet is given as a URI so that relative xsl:include and xsl:import
			// references resolve against the stylesheet's own location.
			StreamSource theStyle = new StreamSource(xslFileURI);
			Transformer transformer = tFactory.newTransformer(theStyle);
			setTransformParameters(transformer, parameterMap);
			// Set up the input stream for transform operation.
			Source xmlSource = new DOMSource(aNode); 
			
			// Prepare the output stream for the transform method.             
			StringWriter outWriter = new StringWriter();
			Result result = new StreamResult(outWriter);
			// Run the transform.  
			transformer.transform(xmlSource, result);
			transformed = outWriter.toString();
		} // if
		else {
			System.out.println("[Error] null value for aNode in transformDOMNode()");
		} // if-else
		return transformed;
	} // transformDOMNode
	
	/**
	 * Populates the transformer object with parameters set as a map.
	 * @param Transformer aTransformer The transformer object that is to be configured with the passed parameters.
	 * @param Map parameterMap The parameters of the tranformation that is going to be set into 
	 * the transform.
	 * @exception None
     */
	private void setTransformParameters(Transformer aTransformer, Map parameterMap) {
		// A null or empty map leaves the stylesheet's own default parameter values in effect.
		if(parameterMap != null && !parameterMap.isEmpty()) {
			// set the parameters for the transform
			java.util.Iterator iterParamNames = parameterMap.entrySet().iterator();
			while(iterParamNames.hasNext()) {
				Map.Entry entry = (Map.Entry)iterParamNames.next();
				String paramName = (String)entry.getKey();
				// The cast requires every key and value in the map to be a String; any other type
				// throws ClassCastException before the transform runs.
				String paramValue = (String)entry.getValue();
				aTransformer.setParameter(paramName,paramValue);
			} // while
		} // if
	} // setTransformParameters
	
	/**
	 * Transform a string formatted xml document using the specified 
	 * xsl file path and parameters. Writes the transformed content to the file
	 * @param String xmlStr The xml string that will be used as input for the tranform
	 * @param String xslPath The path of the xsl file used by the transform  
	 * @param Map parameterMap The map storing the parameters that will be 
	 *  used inside the xsl file
	 * @param outputFile The outputFile that is going to get the transformed content
	 * @exception ParserConfigurationException
	 * @exception IOException
	 * @exception SAXException
	 * @exception TransformerConfigurationException
	 * @exception TransformerException
     */
	public void transformXMLString(String xmlStr, String xslPath, Map parameterMap, String outputFile) throws Exception {
		// create a node from the string for use in transform method
		Node aNode = stringToNode(xmlStr);
		if(aNode != null) {
			transformDOMNode(aNode, xslPath, parameterMap, outputFile);
		} // if
		else {
			System.out.println("[Error] couldn't convert string to Node in transformXMLString()");
		} // if-else
		
		return ;
	} // transformXMLString
	
	/**
	 * Transform a xml file using the specified xsl file path and
	 * parameters. Writes the transformed content to the file
	 * @param String xmlPath The xml file path that will be used as input for the tranform
	 * @param String xslPath The path of the xsl file used by the transform  
	 * @param Map parameterMap The map storing the parameters that will be 
	 *  used inside the xsl file
	 * @param outputFile The outputFile that is going to get the transformed content
	 * @exception ParserConfigurationException
	 * @exception IOException
	 * @exception SAXException
	 * @exception TransformerConfigurationException
	 * @exception TransformerException
     */
	public void transformXMLFile(String xmlPath, String xslPath, Map parameterMap, String outputFile) throws Exception {

		// Use the static TransformerFactory.newInstance() method to instantiate
		// a TransformerFactory.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		// Create a transformer for the stylesheet.
		String xslFileURI = convertPathToURI(xslPath);
		StreamSource theStyle = new StreamSource(xslFileURI);
		Transformer transformer = tFactory.newTransformer(theStyle);
		setTransformParameters(transformer, parameterMap);
		// Set up the input stream for transform operation.
		String xmlFileURI = convertPathToURI(xmlPath);
		// Unlike transformXMLFile with three arguments, this version streams the input file
		// directly. It neither parses the file into theDocument nor changes it, and the entity
		// resolver from ignoreExternalEntities is not applied.
		Source xmlSource = new StreamSource(xmlFileURI); 
		
		// Prepare the output stream for the transform method.             
		String outFileURI = convertPathToURI(outputFile);
		// The transformer creates or overwrites the output file at this URI.
		Result result = new StreamResult(outFileURI);
		
		// transform the file and write to the output
		transformer.transform(xmlSource, result);
		
		return;
	} // transformXMLFile
	
	/**
	 * Transform a xml document node using the specified xsl file path and parameters
	 * @param node aNode The input xml node will be used as input for the tranform
	 * @param String xslPath The path of the xsl file used by the transform  
	 * @param Map parameterMap The map storing the parameters that will be used inside the xsl file
	 * @param outputFile The outputFile that is going to get the transformed content
	 * @exception ParserConfigurationException
	 * @exception IOException
	 * @exception SAXException
	 * @exception TransformerConfigurationException
	 * @exception TransformerException
     */
	public void transformDOMNode(Node aNode, String xslPath, Map parameterMap, String outputFile) throws
	IOException,
	ParserConfigurationException,
	SAXException,
	TransformerConfigurationException,
	TransformerException {
		
		Transformer transformer = null;
		
		if(aNode != null) {
			// Use the static TransformerFactory.newInstance() method to instantiate
			// a TransformerFactory.
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// Create a transformer for the stylesheet.
			String xslFileURI = convertPathToURI(xslPath);
			StreamSource theStyle = new StreamSource(xslFileURI);
			transformer = tFactory.newTransformer(theStyle);
			
			setTransformParameters(transformer, parameterMap);
			
			// Set up the input stream for transform operation.
			Source xmlSource = new DOMSource(aNode); 
			
			// Prepare the output stream for the transform method.             
			String outFileURI = convertPathToURI(outputFile);
			// Output goes to the file named by the URI.
			Result result = new StreamResult(outFileURI);
			// Run the transform.  
			transformer.transform(xmlSource, result);
		} // if
		else {
			System.out.println("[Error] null value for aNode in transformDOMNode()");
		} // if-else		
		return ;
	} // transformDOMNode
	
	/**
	 * Convert the path to URI format
	 * @param String path The path in the format that is used by the file system 
	 * @return String URI The uri format of the path that is passed
	 * @exception MalformedURIException
     */
	public String convertPathToURI(String path) throws URI.MalformedURIException 
	{
		String uri = null;
		
		if(path != null)
			uri = URIUtils.expandSystemId(path);
		
		return uri;
	} // convertPathToURI
	
	/**
	 * Convert URI to the path format that is used by the file system
	 * @param String URI The uri format of the path that is passed
	 * @return String path The path in the format that is used by the file system 
	 * @exception MalformedURIException
     */
	public String convertURIToPath(String uri) throws URI.MalformedURIException 
	{
		String pathStr = null;
		if(uri != null) {
			URI pathURI = new URI(uri);
			// Only the path part of the URI is returned, with scheme, host and query dropped. On
			// Windows a drive letter keeps a leading slash, e.g. "/D:/dir/file.xml".
			pathStr = pathURI.getPath();
		} // if
		return pathStr;
	} // convertURIToPath
	
	/**
	 * Dumps the root and its direct children to the console 
	 * @return void 
	 * @exception Exception
     */
	public void dumpDocument() throws Exception {		
		System.out.println("Dumping Document Start --------------------");

                Node root;   		
                // Throws NullPointerException when no document has been created or loaded; unlike
                // the other methods there is no null check here.
                root = theDocument.getDocumentElement();
                System.out.println("   Root ** " + nodeToString(root));

		NodeList lst = getDirectChildrenOfRoot();
		Node node = null;
		int nodeCount = lst.getLength();
		System.out.println("   Dumping Count : " + nodeCount);		
		for (int count = 0; count < nodeCount; count++) 
		{
			node = lst.item(count);
			if(node != null) {
			    System.out.println(nodeToString(node));
			}
		} // for

		System.out.println("Dumping Document End --------------------");				
	} // dumpDocument	
	
} // XMLDocumentProcessor
