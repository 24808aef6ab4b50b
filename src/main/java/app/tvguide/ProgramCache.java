/*
 * Caches programme lists per channel key in an LruCache, answers which programme covers a given
 * time, and merges fresh guide data into what is cached. Because sizeOf is not overridden, maxSize
 * counts channels, not programmes. mergePrograms sorts a cached list by start time whenever it
 * adds to it. getProgramsAt takes the entry after a match as the next programme, so it relies on
 * that order.
 */
package app.tvguide;

import android.util.LruCache;

import com.calmetra.vodafonetv.lib.model.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramCache extends LruCache<Integer, List<Program>> {
   public ProgramCache(int maxSize) {
      super(maxSize);
   }

   // Returns the program airing at the given time on the channel, followed by the next one if any
   public Map<Integer, List<Program>> getProgramsAt(int ch, long start) {
      // The result holds at most the key ch; it is empty when nothing is cached for the channel or
      // no programme covers start.
      HashMap cache = new HashMap();
      List<Program> values = super.get(ch);
      if(values != null && !values.isEmpty()) {
         int programPos = 0;
         ArrayList programs = new ArrayList();

         for(Program p : values) {
            // The interval is half-open, so a programme ending exactly at start does not match,
            // while one starting exactly at start does.
            if(p != null && start >= p.startDate && start < p.endDate) {
               programs.add(p);
               if(programPos + 1 < values.size()) {
                  programs.add(values.get(programPos + 1));
               }

               if(!programs.isEmpty()) {
                  // programs is reused across iterations, so several covering entries would all
                  // land in one list under the same key.
                  cache.put(Integer.valueOf(ch), programs);
               }
            }

            ++programPos;
         }
      }

      return cache;
   }

   public void mergePrograms(Map<Integer, List<Program>> guide, long since) {
      for(Map.Entry<Integer, List<Program>> newUpdate : guide.entrySet()) {
         int channelPosition = newUpdate.getKey().intValue();
         List<Program> channelPrograms = super.get(Integer.valueOf(channelPosition));
         if(channelPrograms == null) {
            // Copied into an ArrayList so later merges can add to the cached list without touching
            // the caller's list.
            ArrayList<Program> programs = new ArrayList<>();
            programs.addAll(newUpdate.getValue());
            this.put(Integer.valueOf(channelPosition), programs);
            continue;
         }

         boolean changed = false;
         for(Program program : newUpdate.getValue()) {
            if(!channelPrograms.contains(program)) {
               channelPrograms.add(program);
               changed = true;
            }
         }

         if(changed) {
            Collections.sort(channelPrograms, new Comparator<Program>() {
               @Override
               public int compare(Program p0, Program p1) {
                  return p0 != null && p1 != null?(int)(p0.startDate - p1.startDate):0;
               }
            });
            // Putting the same list again refreshes its place in the LRU order.
            this.put(Integer.valueOf(channelPosition), channelPrograms);
         }
      }
   }
}
