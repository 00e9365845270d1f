package com.solvevex.bagleyd.hextris;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class reads in Polyhex data from filename and sets up for {@link Hextris}.
 * 
 */
public class PolyhexThing {
    /** The minimum of corners. */
    static final int NOCORN = 0;
    /** The maximum of corners. */
    static final int CORNERS = NOCORN + 1;

    /** The minimum of mixes. */
    static final int NOMIX = 0;
    /** The maximum of mixes. */
    static final int MIXED = NOMIX + 1;

    /** The maximum of modes. */
    static final int MAX_MODES = 2;

    /** The minimum of turns. */
    static final int NONE = 0;
    /** Turns without reflections. */
    static final int NOREFL = 1;
    /** All turns and reflections. */
    static final int ALL = NOREFL + 1;
    /** The maximum of turns. */
    static final int MAX_TURN_TYPES = ALL + 1;

    /** The minimum of start styles. */
    static final int JUMPIN = 0;
    /** The gradual start style. */
    static final int GRADUAL = JUMPIN + 1;
    /** The maximum of start styles. */
    static final int MAX_START_TYPES = GRADUAL + 1;

    /** The default number of hextris on-screen. */
    static final int DEFAULT_UNITS = 4;
    /** The minimum number of hextris on-screen. */
    static final int MIN_UNITS = 2;
    /** The maximum number of hextris on-screen. */
    static final int MAX_UNITS = 5;

    /** The default of corner units under optionLabel. */
    static final int DEFAULT_CORNERS = 2;

    /** The minimum of corner units under optionLabel. */
    static final int MIN_CORNERSUNITS = 2;
    /** The maximum of corner units under optionLabel. */
    static final int MAX_CORNERUNITS = 4;

    /** The maximum of maxPolyClasses for any Polyhex size. */
    static final int MAX_POLYHEXES = 186;

    /**
     * The maximum of maxStart[Rows] for any PolyHex size.The maxStart[Cols]
     * value is always 3 because there are always 3 different direction:
     * <ol>
     * <li>no turn
     * <li>180
     * <li>60
     * </ol>
     */
    static final int MAX_START_POLYHEXES = 58;

    /**
     * The hexagonal polygon length (should be in the range 2-4 for now).
     */
    static final int HEX_SIZE = 3;

    /**
     * Debug flag - display edges (the in-between places (path) for Polyhexes
     * like corners aren't handled yet).
     */
    static final boolean DEBUG = false;

    /**
     * Set flag for the number of polyhex pieces in xml file.
     */
    static int toss = 0;

    /**
     * Contains an array of Polyhexes starting from 2.
     */
    static PolyMode tris[];

    /**
     * Counter of individual polyhex numbers
     */
    static int counter[];

    /**
     * Counts rows from start of polyomino to first use on screen
     */
    static int startCounter[][][];

    /**
     * Default operation
     * <ol>
     * <li>No Corners
     * <li>No Mixed
     */
    public PolyhexThing() {
        /**
         * The number of individual polyhex pieces.
         */
        counter = new int[MAX_UNITS - MIN_UNITS + 1];
        // startCounter[size index][mode][start column] holds the next free row of
        // tris[..].mode[..].start for that column. readPolyGeometry stores a piece there, then
        // increments it.
        startCounter = new int[MAX_UNITS - MIN_UNITS + 1][MAX_MODES][HEX_SIZE];

        // The index is size minus MIN_UNITS, so sizes 2 through 5 map to indices 0 through 3.
        tris = new PolyMode[MAX_UNITS - MIN_UNITS + 1];

        for (int pi = 0; pi < MAX_UNITS - MIN_UNITS + 1; pi++) {
            tris[pi] = new PolyMode(MAX_MODES, HEX_SIZE, MAX_START_POLYHEXES, MAX_POLYHEXES,
                    PolyhexImage.hexRowCol(HEX_SIZE));
        }

        // initializing
        for (int pi = MIN_UNITS - MIN_UNITS; pi <= MAX_UNITS - MIN_UNITS; pi++) {
            // All tables are static, so constructing a PolyhexThing clears whatever an earlier
            // read filled in. readPolyGeometry appends at counter, and relies on these zeros.
            counter[pi] = 0;
            for (int polyhex = 0; polyhex < MAX_POLYHEXES; polyhex++) {
                for (int j = 0; j < PolyhexImage.hexRowCol(HEX_SIZE); j++) {
                    for (int i = 0; i < PolyhexImage.hexRowCol(HEX_SIZE); i++) {
                        // Shape cells outside the hexagon are never read from XML, so they keep
                        // this zero.
                        tris[pi].poly[polyhex].shape[j][i] = 0;
                    }
                }
            }
            for (int j = 0; j < HEX_SIZE; j++) {
                for (int polyhex = 0; polyhex < MAX_START_POLYHEXES; polyhex++) {
                    tris[pi].mode[0].start[polyhex][j] = 0;
                    tris[pi].mode[1].start[polyhex][j] = 0;
                }
                startCounter[pi][0][j] = 0;
                startCounter[pi][1][j] = 0;
                tris[pi].number[0][j] = 0;
                tris[pi].number[1][j] = 0;
            }
            tris[pi].mode[0].turnStyle = NONE;
            tris[pi].mode[1].turnStyle = NONE;
        }
    }

    /**
     * This method handles top-level XML of all polyhexes
     * <ol>
     * <li>Read {@code header} Elements
     * <li>Read {@code objects} Elements
     * </ol>
     * 
     * @param fileName
     *            The {@code filename} or {@code String} containing full XML
     * @param url
     *            The base for the {@code URL} of the {@code filename} or
     *            {@code String} containing full XML
     * @return an array of {@link PolyMode}s
     */
    static PolyMode[] readObjectsXML(String fileName, URL url) {
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc;
            if (url == null) {
                doc = docBuilder.parse(new File(fileName));
            } else {
                // With a base URL the name is resolved against it and may be relative. Without one
                // it is opened as a local file.
                doc = docBuilder.parse((new URL(url, fileName)).openStream());
            }

            // Normalizing merges adjacent text nodes, so reading only the first child of an
            // element yields its whole text.
            doc.getDocumentElement().normalize();

            // read header
            NodeList header = doc.getElementsByTagName("header");
            // The header must be read before any objects. readPolyGeometry uses cornerSwitch and
            // turnStyle from it, and readObjects sums number[0] from it. Only the first header
            // element is used.
            PolyhexThing.readHeader(header.item(0));

            // read objects
            NodeList objectsList = doc.getElementsByTagName("objects");
            for (int o = 0; o < objectsList.getLength(); o++) {
                PolyhexThing.readObjects(objectsList.item(o));
            }
            // This returns the shared static array, which a later read overwrites.
            return tris;
        } catch (SAXParseException err) {
            System.out.println("** Parsing error" + ", line " + err.getLineNumber() + ", uri " + err.getSystemId());
            System.out.println(" " + err.getMessage());

        } catch (SAXException e) {
            Exception x = e.getException();
            ((x == null) ? e : x).printStackTrace();

        } catch (ParserConfigurationException | IOException | DOMException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Any caught parse, I/O or number error is printed and yields null, so callers must check
        // for it.
        return null;
    }

    /**
     * This method reads the header, which should look like:
     * 
     * <pre>
     {@code <header>
     <polyType>
     <size>2</size>
     <distinctNoRotations>1</distinctNoRotations>
     <distinctNoReflections>1</distinctNoReflections>
     <distinct>1</distinct>
     <kindsStyle>0</kindsStyle>
     </polyType>
     ...
     </header>
     }
     </pre>
     * 
     * There is one polyType element for each polyhex size, in increasing order.
     *
     * @param headerNode
     *            the Node for the header element
     */
    static void readHeader(Node headerNode) {
        try {
            if (headerNode.getNodeType() != Node.ELEMENT_NODE) {
                return;
            }
            Element polyTypeElement = (Element) headerNode;
            NodeList polyTypeList = polyTypeElement.getElementsByTagName("polyType");
            for (int pi = 0; pi < polyTypeList.getLength(); pi++) {
                int[] polyType = PolyhexThing.readPolyType(polyTypeList.item(pi));
                // The first polyType that fails to parse ends reading and keeps the sizes already
                // stored.
                if (polyType == null) {
                    return;
                }
                int size, index = 0;
                // polyType elements must run 2, 3, 4 ... in order, and the first mismatch ends
                // reading. For example {2, 1, 1, 1, 0} sets number[0] to {1, 1, 1} and turnStyle
                // to 0. Being of length 5, it gives NOCORN.
                if ((size = polyType[index++]) != pi + MIN_UNITS) {
                    System.out.println("index: " + (pi + MIN_UNITS) + " != size: " + size);
                    return;
                }

                for (int i = 0; i < HEX_SIZE; i++) {
                    tris[pi].number[0][i] = polyType[index++];
                }
                tris[pi].mode[0].turnStyle = polyType[index++];
                // A sixth value exists only when cornerKindsStyle was given. Its presence alone
                // turns on corner mode for this size.
                if (polyType.length > index) {
                    tris[pi].cornerSwitch = CORNERS;
                    tris[pi].mode[1].turnStyle = polyType[index++];
                } else {
                    tris[pi].cornerSwitch = NOCORN;
                }
            }
        } catch (DOMException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method reads an array of int's for a given {@code Node}:
     *
     * <pre>
     {@code <polyType>
     <size>6</size>
     <!-- total count -->
     <distinctNoRotations>189</distinctNoRotations>
     <!-- distinct piecesarrangements under rotation -->
     <distinctNoReflections>369</distinctNoReflections>
     <!-- distinct pieces arrangements under reflection -->
     <distinct>12</distinct>
     <kindsStyle>0</kindsStyle>
     </polyType>
     }
     </pre>
     * 
     * {@code size} and {@code kind} are both part of the array returned with
     * {@code size} being the first element and the others after that.
     *
     * @param polyTypeNode
     *            an XML tag describing an array of polygon parameters
     * @return the xml interpretation as an array of int's
     */
    static int[] readPolyType(Node polyTypeNode) {
        try {
            if (polyTypeNode.getNodeType() != Node.ELEMENT_NODE) {
                return null;
            }
            Element polyTypeElement = (Element) polyTypeNode;
            NodeList itemList = polyTypeElement.getElementsByTagName("size");

            Element itemElement = (Element) itemList.item(0);
            NodeList textItemList = itemElement.getChildNodes();
            int size = Integer.parseInt(textItemList.item(0).getNodeValue().trim());

            // kind has room for the four required counts plus the optional cornerKindsStyle.
            int number = 0, kind[] = new int[MAX_TURN_TYPES + 2];
            itemList = polyTypeElement.getElementsByTagName("distinctNoRotations");
            itemElement = (Element) itemList.item(0);
            // If any of the four required elements is missing, the whole polyType is rejected.
            if (itemElement == null) {
                return null;
            }
            textItemList = itemElement.getChildNodes();
            kind[number++] = Integer.parseInt(textItemList.item(0).getNodeValue().trim());
            itemList = polyTypeElement.getElementsByTagName("distinctNoReflections");
            itemElement = (Element) itemList.item(0);
            if (itemElement == null) {
                return null;
            }
            textItemList = itemElement.getChildNodes();
            kind[number++] = Integer.parseInt(textItemList.item(0).getNodeValue().trim());
            itemList = polyTypeElement.getElementsByTagName("distinct");
            itemElement = (Element) itemList.item(0);
            if (itemElement == null) {
                return null;
            }
            textItemList = itemElement.getChildNodes();
            kind[number++] = Integer.parseInt(textItemList.item(0).getNodeValue().trim());
            itemList = polyTypeElement.getElementsByTagName("kindsStyle");
            itemElement = (Element) itemList.item(0);
            if (itemElement == null) {
                return null;
            }
            textItemList = itemElement.getChildNodes();
            kind[number++] = Integer.parseInt(textItemList.item(0).getNodeValue().trim());
            // optional mixing switch
            itemList = polyTypeElement.getElementsByTagName("cornerKindsStyle");
            itemElement = (Element) itemList.item(0);
            int count = 0;
            if (itemElement != null) {
                textItemList = itemElement.getChildNodes();
                // An empty cornerKindsStyle element counts as absent.
                if (textItemList.item(0) != null) {
                    count++;
                    kind[number++] = Integer.parseInt(textItemList.item(0).getNodeValue().trim());
                }
            }

            // return final array
            int[] total = new int[MAX_TURN_TYPES + 2 + count];
            // The result is size followed by the kinds. Its length is 5 without a corner value and
            // 6 with one.
            total[0] = size;
            for (int i = 1; i < total.length; i++) {
                total[i] = kind[i - 1];
            }
            return total;
        } catch (DOMException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This method loops through objects, geometry and polyGeometry
     * 
     * @param objectsNode
     *            the Node for the objects element
     */
    static void readObjects(Node objectsNode) {
        try {
            if (objectsNode.getNodeType() != Node.ELEMENT_NODE) {
                return;
            }
            Element geometryElement = (Element) objectsNode;
            NodeList geometryList = geometryElement.getElementsByTagName("geometry");
            for (int g = 0; g < geometryList.getLength(); g++) {
                PolyhexThing.readGeometry(geometryList.item(g));
            }
            // accumulate totals over this and all smaller sizes
            for (int i = 0; i <= MAX_UNITS - MIN_UNITS; i++) {
                for (int j = 0; j < HEX_SIZE; j++) {
                    // Summed afresh, so a further objects element does not add the totals again.
                    tris[i].number[1][j] = 0;
                    for (int k = 0; k <= i; k++) {
                        // number[1][j] at index i is the sum of number[0][j] over indices 0..i.
                        // For example, 1, 1, 3, 7 give 1, 2, 5, 12.
                        tris[i].number[1][j] += tris[k].number[0][j];
                    }
                }
            }
        } catch (DOMException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method acquires the size number for the piece
     *
     * @param geometryNode
     *            the Node for the geometry element
     */
    static void readGeometry(Node geometryNode) {
        try {
            if (geometryNode.getNodeType() != Node.ELEMENT_NODE) {
                return;
            }
            // find size for this geometry
            Element itemElement = (Element) geometryNode;
            NodeList itemList = itemElement.getElementsByTagName("size");
            itemElement = (Element) itemList.item(0);
            // A geometry without a size is skipped along with all its polyGeometry children.
            if (itemElement == null) {
                return;
            }
            NodeList textItemList = itemElement.getChildNodes();
            int size = Integer.parseInt(textItemList.item(0).getNodeValue().trim());

            // read in data from all polyhexes of this geometry
            Element polyGeometryElement = (Element) geometryNode;
            NodeList polyGeometryList = polyGeometryElement.getElementsByTagName("polyGeometry");
            for (int pg = 0; pg < polyGeometryList.getLength(); pg++) {
                // size only sets the shape grid of each piece. The piece's own polyNumber decides
                // which table it goes into.
                PolyhexThing.readPolyGeometry(size, polyGeometryList.item(pg));
            }
        } catch (DOMException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method reads the rotation, reflection, start and shape data of the
     * polyhexes in a polyGeometry element.
     * 
     * @param size
     *            the size of the geometry
     * @param polyGeometryNode
     *            the Node for the polyGeometry element
     */
    static void readPolyGeometry(int size, Node polyGeometryNode) {
        try {
            if (polyGeometryNode.getNodeType() != Node.ELEMENT_NODE) {
                return;
            }
            Element polyGeometryElement = (Element) polyGeometryNode;
            NodeList itemList = polyGeometryElement.getElementsByTagName("polyNumber");
            // limited ability to determine this polyhex's type
            Element itemElement = (Element) itemList.item(0);
            NodeList textItemList = itemElement.getChildNodes();
            // polyNumber selects the table, so 2 maps to index 0.
            int pi = Integer.parseInt(textItemList.item(0).getNodeValue().trim()) - MIN_UNITS;

            int polyKindNumber = 0;
            itemList = polyGeometryElement.getElementsByTagName("polyKindNumber");
            itemElement = (Element) itemList.item(0);
            textItemList = itemElement.getChildNodes();
            // An empty polyKindNumber leaves the count at 0, so no records are read and counter
            // does not move.
            if (textItemList.item(0) != null) {
                polyKindNumber = Integer.parseInt(textItemList.item(0).getNodeValue().trim());
            }

            // CHECK CHILDREN OF ELEMENT NODE
            itemList = polyGeometryElement.getElementsByTagName("data");
            itemElement = (Element) itemList.item(0);
            if (itemElement == null) {
                return;
            }
            textItemList = itemElement.getChildNodes();
            String xmlInt = textItemList.item(0).getNodeValue();
            // three steps here
            // 1. replace newlines and carriage returns with space
            xmlInt = xmlInt.replaceAll("\\r|\\n", " ");
            // 2. replace all repeated whitespace (including tabs) with one
            // space
            xmlInt = xmlInt.replaceAll("\\s+", " ");
            // 3. remove leading + trailing whitespace
            xmlInt = xmlInt.trim();
            // data is one flat list of records. Each record is a skipped leading value, rotation,
            // reflection, two (startHeight, start) pairs, then one value per cell inside the
            // hexagon of this size.
            String[] data = xmlInt.split(" ");
            int di = 0;
            for (int polyhex = 0; polyhex < polyKindNumber - toss; polyhex++) {
                // Pieces from later polyGeometry elements of the same size are appended after the
                // counter[pi] pieces already stored.
                int sum = polyhex + counter[pi];
                // skip the leading value of each polyhex record
                di++;
                // Rotation and reflection in the file are local to this element. Adding
                // counter[pi] - toss makes them indices into the whole poly array. For example,
                // with counter 12 and toss 0, a file value of 3 becomes 15.
                tris[pi].poly[sum].rotation = Integer.parseInt(data[di++]) + counter[pi] - toss;
                tris[pi].poly[sum].reflection = Integer.parseInt(data[di++]) + counter[pi] - toss;

                for (int initHeight = 0; initHeight <= 1; initHeight++) {
                    // The first pair fills startHeight[1] and the second fills startHeight[0].
                    tris[pi].poly[sum].startHeight[(initHeight == 0 ? 1 : 0)] = Integer.parseInt(data[di++]);

                    // Only the first pair's start code is used, but the second must still be
                    // consumed to keep di aligned.
                    int start = Integer.parseInt(data[di++]);

                    // With cornerSwitch at CORNERS, the piece is listed in both mode 0 and mode 1.
                    for (int corn = 0; corn <= tris[pi].cornerSwitch; corn++) {
                        if (initHeight == 0) {
                            // Column 0 takes every piece when this is the smallest size or when
                            // the previous size's turn style for this mode is NONE.
                            if ((pi == 0) || (tris[pi - 1].mode[corn].turnStyle == NONE)) {
                                int k = startCounter[pi][corn][0];
                                tris[pi].mode[corn].start[k][0] = sum;
                                startCounter[pi][corn][0]++;
                            }
                            // Column 1 needs a nonzero start code. Above the smallest size, it
                            // also needs the previous size's turn style to be below ALL.
                            if (((pi == 0) || (tris[pi - 1].mode[corn].turnStyle < ALL)) && (start != 0)) {
                                int k = startCounter[pi][corn][1];
                                tris[pi].mode[corn].start[k][1] = sum;
                                startCounter[pi][corn][1]++;
                            }
                            // Column 2 takes only pieces with start code 2, whatever the previous
                            // size.
                            if (start == 2) {
                                int k = startCounter[pi][corn][2];
                                tris[pi].mode[corn].start[k][2] = sum;
                                startCounter[pi][corn][2]++;
                            }
                        }
                    }

                }

                tris[pi].poly[sum].size = size;

                // The grid is hexRowCol(size) square. Only cells for which inHexagon holds consume
                // data, row by row.
                for (int j = 0; j < PolyhexImage.hexRowCol(size); j++) {
                    for (int i = 0; i < PolyhexImage.hexRowCol(size); i++) {
                        if (PolyhexImage.inHexagon(size, i, j)) {
                            tris[pi].poly[sum].shape[j][i] = Integer.parseInt(data[di++]);
                        }
                    }
                }

            }
            // counter advances by the pieces read, so the next element for this size appends after
            // them.
            counter[pi] += polyKindNumber - toss;
            // toss applies to a single polyGeometry element only.
            toss = 0;
        } catch (DOMException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
