/*
 * Converts raw property strings into lists, integers, booleans, enum constants and dates,
 * returning null for empty or unparseable input instead of throwing. Invalid booleans, enums and
 * dates are logged as warnings, while invalid integers are dropped silently.
 */
package es.ralranor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyParser {
    private static final Logger log = LoggerFactory.getLogger(PropertyParser.class);
    private static final String dateFormatPattern = "dd/MM/yyyy HH:mm:ss";

    private PropertyParser(){
        // Clase con métodos de clase.
    }


    public static List<String> getValueAsListOfString(String values){
        return Strings.isEmpty(values)
                ? null
                : Strings.parseListOfValues(values);
    }



    public static Integer getValueAsInteger(String value){
        if(Strings.isEmpty(value))
            return null;

        Integer integerValue = null;
        try{
            // Surrounding whitespace is trimmed, so " 42 " gives 42 while "4x" gives null.
            integerValue = Integer.parseInt(value.trim());
        }catch(NumberFormatException e){
            // Valor no numérico: se devuelve null.
        }

        return integerValue;
    }

    /**
     * Accepts 1 or true as TRUE and 0 or false as FALSE, trimmed and case-insensitive; a null
     * value returns null without a warning.
     */
    public static Boolean getValueAsBoolean(String value){

        if(value!=null && isTrueValue(value))
            return Boolean.TRUE;
        else if(value!=null && isFalseValue(value))
            return Boolean.FALSE;
        else if(!Strings.isEmpty(value))
            log.warn("Invalid property value: '{}'", value);

        return null;
    }

    private static boolean isFalseValue(String value){
        return "0".equals(value.trim()) || "false".equals(value.toLowerCase().trim());
    }

    private static boolean isTrueValue(String value){
        return "1".equals(value.trim()) || "true".equals(value.toLowerCase().trim());
    }

    public static <E extends Enum<E>> E getValueAsEnum(String stringValue, Class<E> enumClass){
        if(!Strings.isEmpty(stringValue)){

            try{
                stringValue = stringValue.trim();
                // Enum.valueOf matches constant names exactly, so case must agree; its
                // IllegalArgumentException is caught and the allowed constants are logged.
                return Enum.valueOf(enumClass, stringValue);
            }catch(RuntimeException e){
                log.warn("Invalid property value '{}'. It must be one of '{}'", stringValue , (Object[])enumClass.getEnumConstants());
            }
        }

        return null;
    }

    private final static SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);

    /**
     * SimpleDateFormat keeps parse state in the instance, so the shared formatter is used only
     * inside this synchronized method. It is lenient by default, so out-of-range fields roll over
     * instead of failing.
     */
    public static synchronized Date getValueAsDate(String value){
        if(!Strings.isEmpty(value)){
            try {
                return dateFormat.parse(value);
            } catch (Throwable e) {
                log.warn("Invalid property value: '{}' expected format is: '{}'", value, dateFormatPattern);
                return null;
            }
        }

        return null;
    }
}
