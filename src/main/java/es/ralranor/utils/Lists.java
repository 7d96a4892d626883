/*
 * Joins list elements into delimited strings, finds the lowest and highest value of a Comparable
 * attribute over a list, and builds small immutable lists. The concatenation overloads funnel into
 * concatenateList, and the typed range helpers funnel into range with type-specific sentinel
 * bounds.
 */
package es.ralranor.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class Lists {
    public static String concatenateList(List<?> listValues){
        return concatenateList(listValues, "; ");
    }


    /**
     * Null elements are written as the text null, and a null list yields an empty string; for
     * example [1, null, "a"] with "; " gives "1; null; a".
     */
    public static <T> String concatenateList(List<T> listValues, String separator) {
        Args.requireNonNull(separator, "separator");

        StringBuilder sb = new StringBuilder();

        if(listValues!=null){

            boolean first = true;
            for(Object listValue : listValues){
                String value = Optional.ofNullable(listValue).map(Object::toString).orElse(null);
                if(!first){
                    sb.append(separator);
                }
                first = false;
                sb.append(value);
            }
        }

        return sb.toString();
    }

    /**
     * Each list is joined with concatenateList and the same separator also goes between lists, so
     * a null or empty list still leaves its separators: "," with [a, b], null, [c] gives "a,b,,c".
     */
    public static String concatenateLists(String separator, List<?>... listValues) {
        Args.requireNonNull(separator, "separator");

        StringBuilder sb = new StringBuilder();

        if(listValues!=null){

            boolean first = true;
            for(List<?> actualList : listValues){
                if(!first){
                    sb.append(separator);
                }
                first = false;
                sb.append(concatenateList(actualList, separator));
            }
        }

        return sb.toString();
    }

    /**
     * Obtiene el valor mínimo y máximo de un atributo de una lista de elementos entero
     */
    public static <T> Pair<Integer> rangeInt(List<T> elements, Function<T, Integer> idElement){
        return range(elements, idElement, Integer.MIN_VALUE, Integer.MAX_VALUE );
    }

    /**
     * Obtiene el valor mínimo y máximo de un atributo de una lista de elementos long
     */
    public static <T> Pair<Long> rangeLong(List<T> elements, Function<T, Long> idElement){
        return range(elements, idElement, Long.MIN_VALUE, Long.MAX_VALUE );
    }

    /**
     * Obtiene el valor mínimo y máximo de un atributo de una lista de elementos double
     */
    public static <T> Pair<Double> rangeDouble(List<T> elements, Function<T, Double> idElement){
        // -Double.MAX_VALUE is the lowest finite double, whereas Double.MIN_VALUE is the smallest
        // positive value.
        return range(elements, idElement, -Double.MAX_VALUE, Double.MAX_VALUE );
    }

    /**
     * An empty list returns Pair.empty(). Otherwise lower starts at the upper sentinel and higher
     * at the lower one, so the first element replaces both; for attributes 5, 2, 9 the result is
     * (2, 9).
     */
    public static <T, V extends Comparable<V>> Pair<V> range(List<T> elements, Function<T, V> idElement, V minRangeValue, V maxRangeValue) {
        Args.requireNonNull(elements, "elements");
        Args.requireNonNull(idElement, "idElement");

        if(elements.isEmpty())
            return Pair.empty();

        V lowerId = maxRangeValue;
        V higherId = minRangeValue;

        for(T element : elements){
            V id = idElement.apply(element);
            if(higherId.compareTo(id)<0){
                higherId =id;
            }

            if(lowerId.compareTo(id)>0){
                lowerId =id;
            }
        }

        return Pair.of(lowerId, higherId);
    }


    public static <T> List<T> of() {
        return Collections.<T>emptyList();
    }

    public static <T> List<T> of(T value) {
        return Collections.singletonList(value);
    }

    /**
     * Arrays.asList is backed by the varargs array, so a caller passing its own array sees later
     * changes to it through the returned list.
     */
    @SafeVarargs
    public static <T> List<T> of(T... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }
}
