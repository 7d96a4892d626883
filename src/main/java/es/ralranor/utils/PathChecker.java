/*
 * Tells whether a path falls under any of a set of configured prefixes, matching on whole path
 * segments by making both sides end in a slash before comparing.
 */
package es.ralranor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("squid:S1123")
public class PathChecker {
    private static String PATH_SEPARATOR = "/";

    private List<String> pathsToDiscriminate;

    public PathChecker(String... pathsToDiscriminate){
        this(Arrays.asList(pathsToDiscriminate));
    }

    /**
     * Each prefix must start with a slash, checked before trimming, so a leading space fails; the
     * trimmed prefix is stored with a trailing slash.
     */
    public PathChecker(List<String> pathsToDiscriminate){
        this.pathsToDiscriminate = new ArrayList<>(pathsToDiscriminate.size());
        for(String pathToDiscriminate : pathsToDiscriminate){
            if(!pathToDiscriminate.startsWith(PATH_SEPARATOR))
                throw new RuntimeException("El path '" + pathToDiscriminate + "' no comienza por el carácter " + PATH_SEPARATOR);
            this.pathsToDiscriminate.add(addSlashAtTheEndIfDoesNotExist(pathToDiscriminate.trim()));
        }
    }


    /**
     * With prefix "/api" stored as "/api/", both "/api" and "/api/v1" match but "/apix" does not,
     * since "/apix/" does not start with "/api/".
     */
    @SuppressWarnings("squid:S1698")
    public boolean inPath(String path){
        for(String currentPath : pathsToDiscriminate){

            String itemPathAmended = addSlashAtTheEndIfDoesNotExist(path);

            if(itemPathAmended.startsWith(currentPath))
                return true;

        }

        return false;
    }

    private String addSlashAtTheEndIfDoesNotExist(String path){
        StringBuilder pathAmended = new StringBuilder(path);

        if(!path.endsWith(PATH_SEPARATOR))
            pathAmended.append(PATH_SEPARATOR);

        return pathAmended.toString();
    }
}
