/*
 * Picks an entry's value with probability proportional to its weight, drawing from a Random seeded
 * with the time at construction. The shuffles build a fresh Random from that same seed on each
 * call, so repeated calls on one instance with the same list size produce the same permutation.
 */
package kr.pridero.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 가중치 기반의 랜덤 생성 클래스 입니다.
 */
public class WeightedRandom {
    public Random           random = null;
    public Vector<Entry>    entries = new Vector<>();
    /**
     * Field initializers run before the constructor body, so random is seeded with exactly this
     * value.
     */
    public long             seed = System.currentTimeMillis();

    class Entry {
        public int weight;
        public int value;
    }

    public WeightedRandom() {
        random = new Random(seed);
    }

    public void addEntry(int iWeight, int iValue) {
        Entry s = new Entry();
        s.weight = iWeight;
        s.value = iValue;
        entries.add(s);
    }

    /**
     * Sums the weights, draws r in [0, total) and walks the entries, subtracting each weight until
     * r falls below one. Example: weights 1 and 3 with values 10 and 20 give a total of 4. r=0
     * picks 10. r=2 becomes 1 after the first entry and then picks 20. With no entries or a zero
     * total, the result is 0.
     */
    public int pick() {
        int iPick = 0;
        int iTotalWeight = 0;
        for(int i=0; i < entries.size(); ++i) {
            iTotalWeight += entries.get(i).weight;
        }

        if(iTotalWeight != 0) {
            int iWeightPicked = nextBounded(iTotalWeight);

            for (int i = 0; i < entries.size(); ++i) {
                if (iWeightPicked < entries.get(i).weight) {
                    iPick = entries.get(i).value;
                    break;
                } else {
                    iWeightPicked -= entries.get(i).weight;
                }
            }
        }

        return iPick;
    }

    public int nextInt() {
        return random.nextInt();
    }

    public int nextBounded(int iBound) {
        // nextInt throws on a bound of 0, which pick avoids by skipping a zero total.
        return random.nextInt(Math.abs(iBound));
    }

    /**
     * Appends 0..n-1 to whatever indices already holds, then swaps only its first n positions.
     */
    public void shuffleIndices(List<?> list, ArrayList<Integer> indices) {
        Random rnd = new Random(seed);

        for (int i = 0; i < list.size(); i++) {
            indices.add(i);
        }

        for (int i = 0; i < list.size(); i++) {
            Collections.swap(indices, i, rnd.nextInt(list.size()));
        }
    }

    public void shuffle(List<?> list) {
        Random rnd = new Random(seed);

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Collections.swap(list, i, rnd.nextInt(size));
        }
    }
}
