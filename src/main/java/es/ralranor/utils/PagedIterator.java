/*
 * Walks a data source page by page, asking the abstract chunk method for up to chunkSize items at
 * offsets 0, chunkSize, 2*chunkSize and so on. forEach and stream each start their own walk from
 * offset zero, and both fetch through readChunk, which logs each request and hands the page to
 * Assert.requireNonNull. Builder and the static factories adapt a (firstResult, maxResults)
 * function into an anonymous subclass.
 */
package es.ralranor.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PagedIterator<T> {
    private static final Logger log = LoggerFactory.getLogger(PagedIterator.class);

    private static final int DEFAULT_CHUNK_SIZE = 100;

    private final int chunkSize;

    public static Builder chunkSize(int chunkSize){
        return new Builder().chunkSize(chunkSize);
    }

    public static <M> PagedIterator<M> of(BiFunction<Integer, Integer, List<M>> provider){
        return new Builder().of(provider);
    }

    PagedIterator(){
        this(DEFAULT_CHUNK_SIZE);
    }

    PagedIterator(final int chunkSize) {
        this.chunkSize = Args.requireGreaterThanZero(chunkSize, "chunkSize");
    }

    /**
     * Stops after the first page shorter than chunkSize; with chunkSize 100 and 250 items it reads
     * 100, 100, 50, while 200 items need a third call that returns an empty page.
     */
    public void forEach(Consumer<T> consumer) {
        int firstResult = 0;
        List<T> results;
        do{
            results = readChunk(firstResult, chunkSize);
            results.forEach(consumer);
            firstResult += chunkSize;
        }while(results.size()>=chunkSize);
    }

    /**
     * The stream is sequential and ordered, and pages are fetched lazily as elements are pulled.
     */
    public Stream<T> stream() {
        Spliterator<T> spliterator = Spliterators.spliteratorUnknownSize(new PagedQueryIterator(), Spliterator.ORDERED);
        return StreamSupport.stream(spliterator, false);
    }

    private class PagedQueryIterator implements Iterator<T> {
        private int firstResult = 0;
        private List<T> currentChunk = new ArrayList<>();
        private int currentIndex = 0;

        /**
         * An exhausted page triggers the next fetch, so this walk ends only on an empty page: 250
         * items with chunkSize 100 cost calls at offsets 0, 100, 200 and 300.
         */
        @Override
        public boolean hasNext() {
            if (currentIndex < currentChunk.size()) {
                return true;
            }

            readNextChunk();
            currentIndex = 0;

            return ! currentChunk.isEmpty();
        }

        private void readNextChunk() {
            currentChunk = PagedIterator.this.readChunk(this.firstResult, PagedIterator.this.chunkSize);
            firstResult += PagedIterator.this.chunkSize;
        }

        @Override
        public T next() {
            if (!hasNext()) {
                return null;
            }

            return currentChunk.get(currentIndex++);
        }
    }

    private List<T> readChunk(int firstResult, int maxResults) {
        log.debug("readChunk(firstResult:{}, maxResults:{})", firstResult, maxResults);
        List<T> chunk = chunk(firstResult, chunkSize);
        Assert.requireNonNull(chunk, "chunk(" + firstResult + ", " + maxResults + ")");
        return chunk;
    }

    protected abstract List<T> chunk(int firstResult, int maxResults);


    public static final class Builder {
        private int chunkSize = DEFAULT_CHUNK_SIZE;

        private Builder(){
        }

        public Builder chunkSize(int chunkSize){
            this.chunkSize = chunkSize;
            return this;
        }

        /**
         * The stored chunkSize is not checked when set; Args.requireGreaterThanZero checks it in
         * the PagedIterator constructor when this method runs.
         */
        public <M> PagedIterator<M> of(BiFunction<Integer, Integer, List<M>> provider){
            return new PagedIterator<M>(chunkSize){
                @Override
                public List<M> chunk(int firstResult, int maxResults) {
                    return provider.apply(firstResult, maxResults);
                }
            };
        }
    }
}
