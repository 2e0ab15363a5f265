/*
 * Counts the ids that do not appear in a list of deployments in two ways, by a nested linear scan
 * and through a HashSet, and each routine prints how many operations it performed. main checks
 * that both counts agree for three sizes, then times 1000 calls of each routine at N=500. It
 * requires a ratio of at least 5 and exits with status 0 or 1.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitellmTest {

    /**
     * The inner loop breaks at the first match, so a found id costs its position plus one
     * comparison and a missing id costs one per deployment; ops totals these.
     */
    static int deleteDeploymentsDefective(List<String> ids, List<String> deployments) {
        int missing = 0;
        long ops = 0;
        for (String id : ids) {
            boolean found = false;
            for (String dep : deployments) {
                ops++;
                if (dep.equals(id)) {
                    found = true;
                    break;
                }
            }
            if (!found) missing++;
        }
        // This prints on every call, including the 1000 timed ones, so console output is part of
        // both measured times.
        System.out.println("  defective ops: " + ops);
        return missing;
    }

    static int deleteDeploymentsFixed(List<String> ids, List<String> deployments) {
        int missing = 0;
        long ops = 0;
        // ops counts one lookup per id; building the set is not counted.
        Set<String> depSet = new HashSet<>(deployments);
        for (String id : ids) {
            ops++;
            if (!depSet.contains(id)) {
                missing++;
            }
        }
        System.out.println("  fixed ops:     " + ops);
        return missing;
    }

    public static void main(String[] args) {
        int[] sizes = {50, 200, 500};
        boolean allPassed = true;

        for (int n : sizes) {
            System.out.println("N=" + n + " (router models and combined IDs):");

            List<String> ids = new ArrayList<>();
            List<String> deployments = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                ids.add("model-" + i);
                // Even i gives a matching model-i and odd i gives extra-i, so the odd ids are
                // missing: 25, 100 and 250 for the three sizes.
                if (i % 2 == 0) {
                    deployments.add("model-" + i);
                } else {
                    deployments.add("extra-" + i);
                }
            }

            int r1 = deleteDeploymentsDefective(ids, deployments);
            int r2 = deleteDeploymentsFixed(ids, deployments);

            boolean match = r1 == r2;
            System.out.println("  deleted: defective=" + r1 + " fixed=" + r2 + " match=" + match);

            if (!match) {
                allPassed = false;
                System.out.println("  FAIL: results don't match");
            } else {
                System.out.println("  PASS");
            }
        }

        // Timing comparison at N=500
        int n = 500;
        List<String> ids = new ArrayList<>();
        List<String> deployments = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ids.add("model-" + i);
            // deployments hold model-250 to model-749, so ids model-0 to model-249 are missing and
            // both counts are 250.
            deployments.add("model-" + (i + n / 2));
        }

        long t1 = System.nanoTime();
        for (int i = 0; i < 1000; i++) {
            deleteDeploymentsDefective(ids, deployments);
        }
        long defectiveTime = System.nanoTime() - t1;

        long t2 = System.nanoTime();
        for (int i = 0; i < 1000; i++) {
            deleteDeploymentsFixed(ids, deployments);
        }
        long fixedTime = System.nanoTime() - t2;

        // A value of at least 5 means the nested scan took five or more times as long over the
        // same calls.
        double ratio = (double) defectiveTime / fixedTime;
        System.out.println("\nTiming at N=" + n + ": defective=" + defectiveTime / 1_000_000 + "ms"
            + " fixed=" + fixedTime / 1_000_000 + "ms"
            + " ratio=" + String.format("%.1f", ratio) + "x");
        boolean ratioOk = ratio >= 5.0;
        System.out.println("Ratio check (>=5x): " + (ratioOk ? "PASS" : "FAIL"));

        if (!ratioOk) allPassed = false;

        System.out.println("\n" + (allPassed ? "ALL TESTS PASSED" : "SOME TESTS FAILED"));
        System.exit(allPassed ? 0 : 1);
    }
}
