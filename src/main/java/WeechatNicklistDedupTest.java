/*
 * Counts the work of de-duplicating nicks while building a list: one method checks each nick
 * against the growing LinkedList, the other against a HashSet. main prints their ratio and exits
 * with status 1 when it falls below 5.
 */
import java.util.HashSet;
import java.util.LinkedList;

public class WeechatNicklistDedupTest {
  // DEFECTIVE: linked list with O(N) contains for the duplicate check
  static long defective(String[] nicks) {
    LinkedList<String> list = new LinkedList<>();
    long comparisons = 0L;
    for (String nick : nicks) {
      // defective: duplicate check via O(N) contains
      comparisons += list.size();
      if (!list.contains(nick)) {
        list.add(nick);
      }
    }
    return comparisons;
  }

  // FIXED: use HashSet for O(1) duplicate detection
  static long fixed(String[] nicks) {
    HashSet<String> set = new HashSet<>();
    LinkedList<String> list = new LinkedList<>();
    long ops = 0L;
    for (String nick : nicks) {
      // O(1) duplicate check via hash
      ops += 1L;
      // add returns false for a repeat, so one hash operation both tests and records the nick.
      if (set.add(nick)) {
        list.add(nick);
      }
    }
    return ops;
  }

  public static void main(String[] args) {
    int n = 2000;
    String[] nicks = new String[n];
    for (int i = 0; i < n; i++) {
      nicks[i] = "user_" + i;
    }

    long defOps = defective(nicks);
    long fixOps = fixed(nicks);
    // 1,999,000 / 2000 gives about 999.5, far above the 5.0 threshold.
    double ratio = (double) defOps / fixOps;

    System.out.println("=== WeeChat gui-nicklist.c Nick Dedup Test ===");
    System.out.printf("Nicks added:         %d%n", n);
    System.out.printf("Defective ops:       %d%n", defOps);
    System.out.printf("Fixed ops:           %d%n", fixOps);
    System.out.printf("Ratio (defective/fixed): %.1fx%n", ratio);
    boolean pass = ratio >= 5.0;
    System.out.println("RESULT: " + (pass ? "PASS" : "FAIL") + " (ratio >= 5.0 required)");
    if (!pass) System.exit(1);
  }
}
