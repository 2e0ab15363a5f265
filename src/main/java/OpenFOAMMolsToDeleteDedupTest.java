/*
 * Counts steps in a nested pairwise loop that, for every pair drawn from two molecule lists, picks
 * one molecule of the pair to record for deletion without duplicates. defective records into an
 * ArrayList and charges the list's size for each containment check, while fixed records into a
 * HashSet and charges one op per insert. Both return only the op count, not the recorded
 * molecules. main builds 500 molecules per list with seeded random species, runs both, and exits
 * with status 1 unless the ratio is at least 5.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * OpenFOAM moleculeCloud — duplicate check on molsToDelete.
 * Simulates: List.indexOf() O(n) containment check in nested loops.
 */
public class OpenFOAMMolsToDeleteDedupTest {

    /**
     * equals and hashCode use origId only and ignore the species id, so List.contains and HashSet
     * agree on what counts as a duplicate.
     */
    static class Molecule {
        final int id;      // species index
        final int origId;  // original molecule ID (stable identity)
        Molecule(int id, int origId) { this.id = id; this.origId = origId; }
        @Override public int hashCode() { return origId; }
        @Override public boolean equals(Object o) {
            return o instanceof Molecule && ((Molecule)o).origId == this.origId;
        }
    }

    static int defective(List<Molecule> molecules, List<Molecule> otherMolecules,
                          List<Integer> speciesIds) {
        List<Molecule> molsToDelete = new ArrayList<>();
        long ops = 0;

        for (Molecule molsI : molecules) {
            for (Molecule otherMolsI : otherMolecules) {
                ops++;
                // With speciesIds 0,1,2 each id's position equals the id itself, so mA and mB are
                // simply the species ids.
                int mA = speciesIds.indexOf(molsI.id);
                int mB = speciesIds.indexOf(otherMolsI.id);
                // Records molsI when the species differ and the other species ranks equal or
                // later; otherwise, including same-species pairs, records otherMolsI. Example: ids
                // 0 and 2 give mA=0 and mB=2, so molsI is chosen; ids 2 and 0 choose otherMolsI.
                if (molsI.id != otherMolsI.id && mB >= mA) {
                    // Charges the full current list size as the cost of the contains scan, even
                    // when a match would stop it earlier.
                    ops += molsToDelete.size();
                    if (!molsToDelete.contains(molsI)) molsToDelete.add(molsI);
                } else {
                    ops += molsToDelete.size();
                    if (!molsToDelete.contains(otherMolsI)) molsToDelete.add(otherMolsI);
                }
            }
        }
        // 250000 pairs each charge at most 1 + 1000 ops, since the list never holds more than the
        // 1000 distinct molecules, so the total stays near 2.5e8 and fits in an int.
        return (int) ops;
    }

    static int fixed(List<Molecule> molecules, List<Molecule> otherMolecules,
                      List<Integer> speciesIds) {
        Set<Molecule> molsToDeleteSet = new HashSet<>();
        long ops = 0;

        for (Molecule molsI : molecules) {
            for (Molecule otherMolsI : otherMolecules) {
                ops++;
                int mA = speciesIds.indexOf(molsI.id);
                int mB = speciesIds.indexOf(otherMolsI.id);
                if (molsI.id != otherMolsI.id && mB >= mA) {
                    ops++;
                    molsToDeleteSet.add(molsI);
                } else {
                    ops++;
                    molsToDeleteSet.add(otherMolsI);
                }
            }
        }
        return (int) ops;
    }

    public static void main(String[] args) {
        int n = 500;
        List<Integer> speciesIds = Arrays.asList(0, 1, 2);
        // The fixed seed makes the species, and therefore the op counts, the same on every run.
        Random rng = new Random(42);

        List<Molecule> molecules = new ArrayList<>();
        List<Molecule> otherMolecules = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            molecules.add(new Molecule(rng.nextInt(3), i));
            // origIds 0..n-1 and n..2n-1 keep the two lists' molecules distinct under equals.
            otherMolecules.add(new Molecule(rng.nextInt(3), n + i));
        }

        int defOps = defective(molecules, otherMolecules, speciesIds);
        int fixOps = fixed(molecules, otherMolecules, speciesIds);
        // fixed charges exactly 2 ops per pair, so fixOps is 500000 here and never zero.
        double ratio = (double) defOps / fixOps;

        System.out.println("=== OpenFOAM moleculeCloud molsToDelete Dedup Test ===");
        System.out.println("Molecules per cell:  " + n);
        System.out.println("Defective ops:       " + defOps);
        System.out.println("Fixed ops:           " + fixOps);
        System.out.printf("Ratio (defective/fixed): %.1fx%n", ratio);

        boolean pass = ratio >= 5.0;
        System.out.println("RESULT: " + (pass ? "PASS" : "FAIL") + " (ratio >= 5.0 required)");
        if (!pass) System.exit(1);
    }
}
