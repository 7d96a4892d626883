package es.ralranor.utils;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassUtils {
    private static final Logger log = LoggerFactory.getLogger(ClassUtils.class);

    /**
     * Returns the Class Name for the class indicated without the package
     * @param c Class to get the name of (no package).
     * @return Class name without the package.
     */
	public static String getClassName(Class<?> c) {
        return getClassName(c.getName());
    }

    public static String getClassName(String FQClassName) {
        int firstChar;
        // Returns the text after the last dot; for "a.b.C" that is "C", and a name without a dot
        // is returned unchanged.
        firstChar = FQClassName.lastIndexOf ('.') + 1;
        if ( firstChar > 0 ) {
            FQClassName = FQClassName.substring ( firstChar );
        }
        return FQClassName;
    }

    /**
     * Returns the Full Class Name
     *
     * @param c Class to get the full name of.
     * @return Class name including the package.
     */
    public static String getFullClassName(Class<?> c) {
        return c.getName();
    }

    /**
     * Returns the Package Name for the class indicated.
     *
     * @param c Class to get the package name of.
     * @return Package name without the class name.
     */
    public static String getPackageName(Class<?> c) {
        String fullyQualifiedName = c.getName();
        int lastDot = fullyQualifiedName.lastIndexOf('.');
        if ( lastDot == -1 ){
            return "";
        }
        return fullyQualifiedName.substring(0, lastDot);
    }

    /**
     * Retrieves a document using the classloader the name passed in.
     *
     * @param documentFileName the name of the document to be loaded
     * @return the input stream of the loaded document
     * @throws RuntimeException if the document cannot be loaded
     */
    public static InputStream loadDocumentFromClassloader( String documentFileName) {
        // The context class loader is used, so the result depends on the thread that calls this
        // method.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        InputStream loadedDocument = classLoader.getResourceAsStream(documentFileName);
        if (loadedDocument == null) {
            if (log.isDebugEnabled()) {
                log.debug("Resource '{}' not found on {}", documentFileName, System.getProperty("java.class.path"));
            }
            throw new RuntimeException("Document " + documentFileName + " can't be loaded");
        }
        return loadedDocument;
    }

    /**
     * Retrieves a document using the classloader the name passed in.
     * @param documentFileName the name of the document to be loaded
     * @return the string content of the loaded document
     * @throws RuntimeException if the document cannot be loaded
     */
    public static String readDocumentFromClassloader(final String documentFileName) {
        // The stream is closed by try-with-resources even when the read fails; a missing resource
        // throws a RuntimeException before this point.
        try(InputStream in = loadDocumentFromClassloader(documentFileName)) {
            return Streams.readAndCloseInputStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Exception reading document: " + documentFileName, e);
        }
    }
	
}
