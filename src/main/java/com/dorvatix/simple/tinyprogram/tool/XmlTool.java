/*
 * Converts beans to and from XML with XStream, using a name coder that leaves underscores as they
 * are. parseObjToXml first collects, by reflection, the element names of the class's fields marked
 * XStreamCDATA. It then builds a writer that wraps the text of those elements in CDATA.
 * parseXmlToObj permits only the target type and skips elements the bean lacks. Each call creates
 * a new XStream and processes the annotations of the given class.
 */
package com.dorvatix.simple.tinyprogram.tool;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.naming.NameCoder;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * XML字符串和JavaBean的转换
 *
 */
public class XmlTool {

    /* 节点名中的下划线保持原样，不转义成双下划线 */
    private static final NameCoder NAME_CODER = new XmlFriendlyNameCoder("_-", "_");

    /**
     * 将对象转换成xml字符串，标记了XStreamCDATA的字段写成CDATA
     */
    public static String parseObjToXml(Object obj) {
        Set<String> cdataNodes = cdataNodes(obj.getClass());
        XStream xStream = new XStream(new XppDriver(NAME_CODER) {
            @Override
            public HierarchicalStreamWriter createWriter(Writer out) {
                return new PrettyPrintWriter(out, NAME_CODER) {
                    // Set by every startNode to match the element just opened, so it governs that
                    // element's text; opening a nested element resets it.
                    private boolean cdata;

                    @Override
                    public void startNode(String name, @SuppressWarnings("rawtypes") Class clazz) {
                        super.startNode(name, clazz);
                        // Set after super.startNode so the flag describes the element now open
                        // when its text arrives.
                        cdata = cdataNodes.contains(name);
                    }

                    @Override
                    protected void writeText(QuickWriter writer, String text) {
                        if (cdata) {
                            // The text goes in unescaped, e.g. A&B is written as <![CDATA[A&B]]>.
                            writer.write("<![CDATA[" + text + "]]>");
                        } else {
                            super.writeText(writer, text);
                        }
                    }
                };
            }
        });
        xStream.processAnnotations(obj.getClass());
        return xStream.toXML(obj);
    }

    /**
     * xml字符串转换为bean，忽略bean中没有的节点
     */
    public static <T> T parseXmlToObj(String xml, Class<T> tClass) {
        XStream xStream = new XStream(new XppDriver(NAME_CODER));
        xStream.processAnnotations(tClass);
        // Registers tClass as a type XStream may create while reading this XML.
        xStream.allowTypes(new Class[]{tClass});
        // An answer carrying an element such as trade_type, which UnifiedOrderResponse has no
        // field for, still parses; that element is dropped.
        xStream.ignoreUnknownElements();
        return tClass.cast(xStream.fromXML(xml));
    }

    /**
     * 需要写成CDATA的节点名
     */
    private static Set<String> cdataNodes(Class<?> clazz) {
        Set<String> nodes = new HashSet<>();
        // getDeclaredFields covers only fields declared on this class, not inherited ones. A
        // marked field without XStreamAlias is matched by its Java field name.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(XStreamAnnotation.XStreamCDATA.class)) {
                XStreamAlias alias = field.getAnnotation(XStreamAlias.class);
                nodes.add(null == alias ? field.getName() : alias.value());
            }
        }
        return nodes;
    }
}
