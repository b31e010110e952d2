/*
 * Builds sequential streams of pairs, either the cross product of two collections or the
 * distinct-element pairs of one collection. Each stream is backed by a spliterator that walks the
 * left or base elements one at a time. For each of those elements it runs a fresh iterator over a
 * whole collection. Splitting divides only that left or base side, so every piece shares the same
 * inner collection.
 */
package pelsanix.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.commons.math3.util.Pair;

public class Streams
{
    /**
     * Emits (a, b) for each left element and each element of b, with b varying fastest: left [1,2]
     * and b [x,y] give (1,x),(1,y),(2,x),(2,y).
     */
    public static class CrossProductSpliterator<A,B> implements Spliterator<Pair<A,B>>
    {
        private Spliterator<A> splitA;
        private Collection<B>  b;
        private A lastValA;
        private Iterator<B> itB;
        int countB = 0;
        private boolean isAValid;

        public CrossProductSpliterator(Collection<A> left, Collection<B> b)
        {
            init(left.spliterator(), b);
        }

        private CrossProductSpliterator(Spliterator<A> splitA, Collection<B> b)
        {
            init(splitA, b);
        }

        private void init(Spliterator<A> splitA, Collection<B> b)
        {
            this.splitA = splitA;
            // Consumes the first left element at once so lastValA is ready; an empty left leaves
            // isAValid false and the stream empty.
            this.isAValid = splitA.tryAdvance((val) -> lastValA = val);
            this.b = b;
            this.itB = b.iterator();
        }

        @Override
        public boolean tryAdvance(Consumer<? super Pair<A, B>> action)
        {
            // an empty b would restart once per element of a
            if(!isAValid || b.isEmpty())
                return false;

            if(itB.hasNext())
            {
                action.accept(Pair.create(lastValA, itB.next()));
                countB++;

                return true;
            }

            // If we get here we have exhausted B -> We need a new a
            isAValid = splitA.tryAdvance((val) -> lastValA = val);
            // A fresh iterator and zeroed count restart b for the new a; with b non-empty, the
            // recursive call either emits at once or returns false when left is exhausted.
            itB = b.iterator();
            countB = 0;

            return tryAdvance(action); // Restart with new onset
        }

        @Override
        public Spliterator<Pair<A, B>> trySplit()
        {
            // The new spliterator shares b and takes its own first element in init, while this one
            // keeps its current a and its position in b.
            Spliterator<A> splittedA = splitA.trySplit();
            if(splittedA != null)
                return new CrossProductSpliterator<A, B>(splittedA, b);
            return null;
        }

        @Override
        public long estimateSize()
        {
            if(!isAValid)
                return 0;
            long aEst = splitA.estimateSize();
            // Remaining full rounds plus the rest of the current one: with left of 3 and b of 2,
            // after one pair, 2*2 + (2-1) = 5.
            return aEst * b.size() + (b.size() - countB);
        }

        @Override
        public int characteristics()
        {
            return Spliterator.SIZED | Spliterator.NONNULL | Spliterator.SUBSIZED;
        }            
    }

    public static <A,B> Stream<Pair<A,B>> crossProductStream(Collection<A> left, Collection<B> right)
    {
        return StreamSupport.stream(new CrossProductSpliterator<>(left, right), false);
    }

    /**
     * Produces pairs of items from c s.t. all possible unordered pairs get produced exactly once. We assume
     * c does contain no duplicates.
     */
    public static <T> Stream<Pair<T, T>> orderedPairsStream(Collection<T> c)
    {
        return StreamSupport.stream(new OrderedPairsSpliterator<T>(c), false);
    }

    /**
     * Pairs each base element with the elements c's iterator yields before it, as (base, earlier):
     * c of [x,y,z] gives (y,x), (z,x), (z,y).
     */
    public static class OrderedPairsSpliterator<T> implements Spliterator<Pair<T,T>>
    {
        private Spliterator<T> splitBase;
        private boolean isBaseValid;
        private T baseVal;
        private Collection<T>  c;
        private Iterator<T> itRunner;
        int countRunner = 0;

        public OrderedPairsSpliterator(Collection<T> c)
        {
            assert new HashSet<>(c).size() == c.size();
            init(c, c.spliterator());
        }

        private OrderedPairsSpliterator(Collection<T> c, Spliterator<T> splitBase)
        {
            init(c, splitBase);
        }
        
        private void init(Collection<T> c, Spliterator<T> splitBase)
        {
            this.c = c;
            this.splitBase = splitBase;
            this.isBaseValid = splitBase.tryAdvance((val) -> baseVal = val);
            this.itRunner = c.iterator();
        }


        @Override
        public boolean tryAdvance(Consumer<? super Pair<T, T>> action)
        {
            if(!isBaseValid)
                return false;

            if(itRunner.hasNext())
            {
                T nextRunner = itRunner.next();

                // The comparison is by reference, so the runner stops at the base's own position;
                // an equal but distinct object would not stop it.
                if (nextRunner != baseVal)
                {
                    action.accept(Pair.create(baseVal, nextRunner));
                    countRunner++;
                    return true;
                }
                else
                {
                    // Reaching the base ends its round; later elements get paired when they become
                    // the base.
                    return advanceBase(action);
                }                
                // base == runner -> restart at next base
            }

            return advanceBase(action);
        }

        protected boolean advanceBase(Consumer<? super Pair<T, T>> action)
        {
            isBaseValid = splitBase.tryAdvance((val) -> baseVal = val);
            itRunner = c.iterator();
            countRunner = 0;

            return tryAdvance(action); // Restart with new onset
        }

        @Override
        public Spliterator<Pair<T, T>> trySplit()
        {
            Spliterator<T> splittedBase = splitBase.trySplit();
            if (splittedBase != null)
            {
                return new OrderedPairsSpliterator<T>(c, splittedBase);
            }
            return null;
        }

        @Override
        public long estimateSize()
        {
            // Remaining bases times c's size, halved, without counting progress within the current
            // base; SIZED is not reported.
            long totalRunnerSteps = splitBase.estimateSize() * c.size();

            return totalRunnerSteps / 2;
        }

        @Override
        public int characteristics()
        {
            return Spliterator.NONNULL;
        }
    }
}
