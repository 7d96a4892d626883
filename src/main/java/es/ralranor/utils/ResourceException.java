/*
 * Unchecked exception carrying a resource key and its parameters, with a message formatted as
 * resourceKey=key, parameters=[...] for logs.
 */
package es.ralranor.utils;

import java.util.Arrays;

public class ResourceException extends RuntimeException{
    private final String resourceKey;
    private final Object[] parameters;

    public ResourceException(String resourceKey){
        this(resourceKey, new Object[]{});
    }

    /**
     * A single Throwable argument selects the cause constructor instead, so it is not stored as a
     * parameter.
     */
    public ResourceException(String resourceKey, Object parameter){
        this(resourceKey, new Object[]{parameter});
    }

    /**
     * The given array is stored as is, and getParameters returns that same array.
     */
    public ResourceException(String resourceKey, Object... parameters){
        super(getMessage(resourceKey, parameters));

        this.resourceKey = resourceKey;
        this.parameters = parameters;
    }

    public ResourceException(String resourceKey, Throwable cause){
        super(getMessage(resourceKey, new Object[0]), cause);

        this.resourceKey = resourceKey;
        // The cause-only form records an empty parameter array, so getParameters returns an empty
        // array here rather than null.
        parameters = new Object[0];
    }

    public ResourceException(String resourceKey, Throwable cause, Object... parameters){
        super(getMessage(resourceKey, parameters), cause);

        this.resourceKey = resourceKey;
        this.parameters = parameters;
    }

    public String getResourceKey(){
        return resourceKey;
    }

    public Object[] getParameters(){
        return parameters;
    }

    private static String getMessage(String resourceKey, Object[] parameters){
        return "resourceKey=" + resourceKey + ", parameters=" + Arrays.asList(parameters);
    }
}
