package es.ralranor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.util.Enumeration;

/**
 * A hashtable in which the rows are stored in the filesystem.
 * Each item in the hashtable is stored in a diferent file, so that memory and
 * even the entire table may be bigger than actual memory.
 * The addition, edition or deletion of items is not thread synchronized, only
 * the deletion of the table, since there is no blocking system on each file, so
 * reading operations during modification could lead to undefined results (even
 * to exceptions during reading).
 * There is also no synchronization for the correct use of a single instance by
 * two or more threads, so the recommended practice is that each thread uses his
 * own local instance.
 * This implementation is not designed for very big hastables, because the
 * number of files may exceed filesystem limits.
 */
public class DiskHashtable
{

    final static int DEPTH = 4;

    final static int NOTSET = -1;

    private final static int DELETE_FILES = 0;

    private final static int DELETE_ALL = 1;

    private final static int COUNT = 2;

    final static int KEYS = 0;

    final static int ELEMENTS = 1;

    private final static String KEY = "Key";

    private final static String DATA = "Data";

    private final static int MOD = 1000000000;

    private final DecimalFormat df = new DecimalFormat("000000000");

    protected File root; // root of the hashtable (default instance directory)

    protected File keyroot; // (default instance "root/Key")

    protected File dataroot; // (default instance "root/Data")

    protected String current; // last location used

    protected Object currkey; // last object key

    private boolean ready;


    /**
     * Instantiate an instance indicating the folder root it uses for its files,
     * which will be created immediately.
     *
     * @param rootpath folder to be used as the root of the hashtable
     * <p>If it does not exist it will be created. If it exists but was not created
     * as a DiskHashtable, it will behave unexpectedly.
     * <p>If it was created by another DiskHashtable, it will be as if it had
     * retrieved in a new instance (therefore it explicitly allows the operation
     * as shared table).
     */
    public DiskHashtable(File rootpath)
    {
        root = rootpath;
        ready = false;
        checkDirs();
    }


    /**
     * Check directories of files and creates them when necessary. No run if it
     * is ready.
     */
    protected void checkDirs()
    {
        if (ready) return;
        // if it does not exist, create directories
        checkExists(root);
        keyroot = new File(root, KEY);
        checkExists(keyroot);
        dataroot = new File(root, DATA);
        checkExists(dataroot);
        ready = true;
    }


    private static boolean checkExists(File dir)
    {
        if (!dir.exists())
        {
            dir.mkdirs();
            return false;
        }
        return true;
    }


    /**
     * Stores an object with the indicated key, replacing any object previously
     * stored under the same key.
     * <p>
     * The two objects passed as arguments must be serializables to be stored
     * in disk. When the method returns, the object just stored becomes the
     * current position used by get(key, true).
     *
     * @param key
     *            unique keys that identifies the object within the table.
     * @param value
     *            value to be serialized in the file system
     * @return the previous object put under the same key or null if there was
     *         none.
     * @exception IOException
     *                when errors in I/O occur.
     * @see DiskHashtable#get( Object )
     */
    public Object put(Object key, Object value) throws IOException
    {
        return put(key, value, true);
    }


    /**
     * Asegures and stores an object under the indicated key, ensuring or not
     * that there are no duplicates
     *
     * @param key
     *            unique keys that identifies the object within the table.
     * @param value
     *            value to be serialized in the file system
     * @param noduplicates
     *            true to overwrite the value if there is another object previously
     *            stored under the same key.
     * @return the previous object put under the same key or null if there was
     *         none (either way if noduplicates is false).
     * @exception IOException
     *                when errors in I/O occur.
     * @see DiskHashtable#get( Object)
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected Object put(Object key, Object value, boolean noduplicates) throws IOException
    {
        checkDirs();
        if (value == null)
            throw new NullPointerException();

        String loc = getLocation(key);
        // if it does not exist, create the directories
        noDirectories(loc, true);

        // if it is already in disk
        File keyfile = null;
        // Linear probing: on a hash collision the next file name in the same directory is tried
        // until a free slot or an equal key is found.
        while (true)
        {
            keyfile = new File(keyroot, loc);
            if (!keyfile.exists())
            { // Does not exist, save
                File datafile = new File(dataroot, loc);
                try
                {
                    saveObject(keyfile, key);
                    saveObject(datafile, value);
                } catch (IOException e)
                { // a failed save leaves no entry behind
                    keyfile.delete();
                    datafile.delete();
                    throw e;
                }
                current = loc;
                currkey = key;
                return null;
            }
            // if it's duplicated
            if (noduplicates)
            {
                Object obj = loadObject(keyfile);
                if (key.equals(obj))
                { // Yes, overwrite
                    File datafile = new File(dataroot, loc);
                    Object olddata = loadObject(datafile);
                    try
                    {
                        saveObject(datafile, value);
                    } catch (IOException e)
                    { // the entry keeps its old value
                        saveObject(datafile, olddata);
                        throw e;
                    }
                    current = loc;
                    currkey = key;
                    return olddata;
                }
            }
            // Keys whose hash lands on the same location are kept in consecutive file names, so
            // get and remove stop probing at the first missing file.
            loc = incName(loc, 1); // Collision, next name
        }
    }


    /**
     * Obtains an object previously saved under the indicated key.
     *
     * @param key
     *            keys that identifies the object searched in the table.
     * @return the object found under the indicated key or null if there is none.
     * @exception IOException
     *                when errors in I/O occur.
     * @see DiskHashtable#put( Object , Object )
     */
    public Object get(Object key) throws IOException
    {
        return get(key, false);
    }


    /**
     * Obtains an object previously saved under the indicated key, or next item
     * if told.
     *
     * @param key
     *            keys that identifies the object searched in the table, it will be
     *            ignored if getnext.
     * @param getnext
     *            instead to retrieve the object with key key, retrieve the
     *            next one after the last location used.
     * @return the object found under the indicated key or next item.
     * @exception IOException
     *                when errors in I/O occur.
     */
    protected Object get(Object key, boolean getnext) throws IOException
    {
        checkDirs();
        String loc = null;
        if (!getnext)
        { // if not the next, it will start from the loc corresponding to key
            loc = getLocation(key);
            // if it does not exist, the search will not be successful
            if (noDirectories(loc, false))
                return null;
        } else
        { // if getnext, continue from the last location with the last key
            if (current == null)
                return null;
            loc = incName(current, 1);
            key = currkey;
        }

        // if we reached this point, directories exist, so it we must "browse"
        // for the key one by one
        File keyfile = null;
        while (true)
        {
            keyfile = new File(keyroot, loc);
            if (!keyfile.exists())
            {
                // The cursor is reset at the end of a chain, so a later getnext call returns null
                // until a new get or put sets it again.
                current = null;
                currkey = null;
                return null;
            }
            Object obj = loadObject(keyfile);
            // if it is the one we're looking for
            if (key.equals(obj))
            {
                current = loc;
                currkey = key;
                return loadObject(new File(dataroot, loc));
            }
            loc = incName(loc, 1);
        }
    }


    /**
     * Deletes the object stored with the key indicated, only the first match if
     * noduplicates, otherwise every match.
     *
     * @param key
     *            keys that uniquely identifies the object to delete.
     * @param noduplicates
     *            true to indicates that duplicates will not be remove, just the
     *            first in turn.
     * @return the object stored and deleted with the corresponding key or null
     *         if there was none.
     * @exception IOException
     *                when errors in I/O occur.
     * @see DiskHashtable#remove( Object )
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected Object remove(Object key, boolean noduplicates)
            throws IOException
    {
        checkDirs();
        String loc = getLocation(key);
        // if it does not exist, the search will not be successful
        if (noDirectories(loc, false))
            return null;

        File keyfile = null;
        search:
        while (true)
        {
            keyfile = new File(keyroot, loc);
            if (!keyfile.exists())
                return null;
            Object obj = loadObject(keyfile);
            // if it is the one we're looking for
            if (key.equals(obj))
            {
                File datafile = new File(dataroot, loc);
                Object oldobj = loadObject(datafile);
                keyfile.delete();
                datafile.delete();
                // After a deletion every following entry in the chain moves back one name, so
                // probing still finds no gap before later keys.
                String nxt = loc;
                // shift the following entries back one position
                do
                {
                    nxt = incName(nxt, 1);
                    keyfile = new File(keyroot, nxt);
                    if (!keyfile.exists())
                    {
                        if (noduplicates)
                            return oldobj;
                        // the next entry now occupies loc, check it again
                        continue search;
                    }
                    keyfile.renameTo(new File(keyroot, incName(nxt, -1)));
                    datafile = new File(dataroot, nxt);
                    datafile.renameTo(new File(dataroot, incName(nxt, -1)));
                } while (true);
            }
            loc = incName(loc, 1);
        }
    }


    /**
     * Deletes the object stored under the indicated key. The hashtable must
     * be synchronized for multiple writing treads.
     *
     * @param key
     *            keys that uniquely identifies the object to delete.
     * @return the object stored and deleted with the corresponding key or
     *         null if there was none.
     * @exception IOException
     *                when errors in I/O occur.
     * @see DiskHashtable#remove( Object , boolean )
     */
    public Object remove(Object key) throws IOException
    {
        return remove(key, true);
    }


    private boolean noDirectories(String loc, boolean createdata)
    {
        String name;
        File dir;
        File datadir;
        // Takes the prefixes of length 2, 5 and 8 of the location, which are the three nested
        // directory levels built by getLocation; with createdata false, a missing level means the
        // key was never stored.
        for (int i = 2; i < 9; i += 3)
        {
            name = loc.substring(0, i);
            dir = new File(keyroot, name);
            if (!dir.exists())
            {
                if (!createdata)
                    return true;
                dir.mkdir();
                datadir = new File(dataroot, name);
                datadir.mkdir();
            }
        }
        return false;
    }


    /**
     * Indicates whether there is one or more objects stored in the table under
     * the indicated key. The table must be synchronized for multiple writing treads.
     *
     * @param key
     *            keys that uniquely identifies the objects to be searched.
     * @return true if there is any object stored under the key indicated.
     * @exception IOException
     *                when errors in I/O occur.
     */
    public boolean containsKey(Object key) throws IOException
    {
        if (get(key) == null)
            return false;
        return true;
    }


    /**
     * Indicates if the hashtable is empty or not. Useful before retrieving the
     * keys or values of a recently opened hashtable.
     *
     * @return true if the hashtable is empty
     */
    public boolean isEmpty()
    {
        if (!ready)
            return true;
        Enumeration<?> e = keys();
        return !e.hasMoreElements(); // empty if first key is not found
    }


    /**
     * Returns the total number of keys in the hashtable
     *
     * @return number of keys in the hashtable
     */
    public int size()
    {
        if (!ready)
            return 0;
        return goThroughFiles(keyroot, COUNT);
    }


    /**
     * Returns an enumeration corresponding to the keys of the hashtable objects
     *
     * @return enumeration of the keys (Objects) of the hashtable
     */
    public Enumeration keys()
    {
        return new Enumerator(KEYS);
    }


    /**
     * Returns an enumeration corresponding to the values of the hashtable objects
     *
     * @return enumeration of the elements of the hashtable
     */
    public Enumeration elements()
    {
        return new Enumerator(ELEMENTS);
    }


    /**
     * Deletes all keys, values and whole table files, returning the table as if it was new.
     */
    public synchronized void clear()
    {
        if (!ready)
            return;
        goThroughFiles(keyroot, DELETE_FILES);
        goThroughFiles(dataroot, DELETE_FILES);
    }



    /**
     * Deletes all hashtable files and directories, turning the instance in a non valid state.
     */
    public synchronized void deleteTable()
    {
        if (!ready)
            return;
        goThroughFiles(keyroot, DELETE_ALL);
        goThroughFiles(dataroot, DELETE_ALL);
        root.delete();
        ready = false;
    }


    private int goThroughFiles(File dir, int action)
    {
        File[] files = dir.listFiles();
        File f;
        // listFiles returns null when the directory does not exist, so calling this after
        // deleteTable throws a NullPointerException.
        int len = files.length, count = 0;
        for (int i = 0; i < len; i++)
        {
            f = files[i];
            if (f.isDirectory())
                count += goThroughFiles(f, action);
            else
            {
                if (action == COUNT)
                    count++;
                else
                    f.delete();
            } // file
        } // files
        // Only DELETE_ALL removes the directories themselves; clear removes only the files, so the
        // tree of directories stays in place.
        if (action == DELETE_ALL)
            dir.delete();
        return count;
    }


    /**
     * Enumeretor regarding the keys or values in the hashtable.
     */
    private class Enumerator implements Enumeration<Object>
    {

        int type;

        File[][] lists = new File[DEPTH][];

        int[] levelcnt = new int[DEPTH];


        Enumerator(int type)
        {
            this.type = type;
            for (int i = 0; i < DEPTH; i++)
            {
                levelcnt[i] = NOTSET;
            }
            checkDirs();
        }


        /**
         * Walks the directory tree depth first, keeping one file list and index per level so that
         * each call resumes where the previous one stopped. With hasmore true the index is not
         * advanced, so hasMoreElements does not consume the element.
         */
        private File sequenceThroughFiles(File dir, int level, boolean hasmore) throws IOException
        {
            if (levelcnt[level] == NOTSET)
            {
                lists[level] = dir.listFiles();
                levelcnt[level] = 0;
            }
            if (levelcnt[level] == lists[level].length)
            {
                levelcnt[level] = NOTSET;
                return null;
            }
            File f = lists[level][levelcnt[level]];
            if (f.isDirectory())
            {
                File returned = null;
                // Each subdirectory that holds no more files is skipped, and the walk moves on to
                // the next entry at this level.
                while ((returned = sequenceThroughFiles(f, level + 1, hasmore)) == null)
                {
                    // if there is no more in this level, continue with the next on
                    // the list
                    levelcnt[level]++;
                    if (levelcnt[level] == lists[level].length)
                    {
                        levelcnt[level] = NOTSET;
                        return null;
                    }
                    f = lists[level][levelcnt[level]];
                }
                return returned; // could be the one hasmore just saw...
            } else
            { // it's a file, increase counter before return it
                if (!hasmore)
                {
                    levelcnt[level]++;
                }
                return f;
            }
        }


        public boolean hasMoreElements()
        {
            try
            {
                // simply try to obtain the next element
                File f = sequenceThroughFiles((type == KEYS) ? keyroot : dataroot, 0, true);
                if (f != null)
                    return true;
            } catch (IOException ioe)
            {
            }
            return false;
        }


        public Object nextElement()
        {
            try
            {
                File f = sequenceThroughFiles((type == KEYS) ? keyroot : dataroot, 0, false);
                if (f == null)
                    return null;
                return loadObject(f);
            } catch (IOException ioe)
            {
                throw new UncheckedIOException(ioe);
            }
        }

    }


    /**
     * Increases (or decreases if inc negative) in one unit the file name indicated.
     *
     * @param name original file name
     * @param inc  increase if positive, decrease if negative
     * @return name of the file with 1 more (or less) position
     */
    protected String incName(String name, int inc)
    {
        // first go to the file name
        int idx = name.lastIndexOf(File.separatorChar) + 1;
        int len = name.length();
        // Only the numeric part of the file name is parsed, excluding its last DEPTH-1 characters;
        // the leading zeros are dropped when the number is written back, so "0001" incremented by
        // one becomes "1" plus the kept suffix "001", that is "1001".
        int nextnum = Integer.parseInt(name.substring(idx, len - DEPTH + 1)) + inc;
        return name.substring(0, idx) + nextnum + name.substring(len - DEPTH + 1);
    }


    /**
     * Returns the corresponding location for the key object indicated. The
     * location corresponds to the file name where the indicated key is.
     */
    protected String getLocation(Object key)
    {
        // The mask clears the sign bit so a negative hash code never yields a negative index; the
        // modulus keeps it within nine digits. For example, index 1234567 formats as "001234567"
        // and becomes the path "67/45/23/0001", so the deepest three directory levels come from
        // the low digits and the file name is "0" plus the high three digits.
        int idx = ((key.hashCode() & 0x7FFFFFFF) % MOD); // obtains absolute value and location
        String whole = df.format(idx); // "001234567"
        // 1. Form the path
        StringBuilder sb = new StringBuilder(DEPTH + 9);
        sb.append(whole.substring(7)).append(File.separator);
        sb.append(whole.substring(5, 7)).append(File.separator);
        sb.append(whole.substring(3, 5)).append(File.separator);
        sb.append(0);
        sb.append(whole.substring(0, 3));
        // 2. Returns the path
        return sb.toString();
    }


    /**
     * Serializes an object in the file system.
     *
     * @param dest file where the object will be stored.
     * @param obj  object to be saved in disk.
     * @exception IOException error I/O
     */
    protected void saveObject(File dest, Object obj) throws IOException
    {
        try (FileOutputStream fos = new FileOutputStream(dest); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(obj);
        }
    }


    /**
     * Deserialize an object previously stored in disk.
     *
     * @param src file name where it is currently stored the object to load.
     * @return the object recovered from disk.
     * @exception IOException when the operation is not possible.
     */
    protected Object loadObject(File src) throws IOException
    {
        try
        {
            try (FileInputStream fis = new FileInputStream(src); ObjectInputStream ois = new ObjectInputStream(fis)) {
                return ois.readObject();
            }
        } catch (ClassNotFoundException cnf)
        {
            throw new IOException("Class not found");
        }
    }

}
