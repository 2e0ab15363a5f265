/*
 * Checks that both deleteDeployments methods count the ids that match no deployment.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class LitellmTests {

    @Test
    void deleteDeploymentsCountsIdsThatNoDeploymentHas() {
        List<String> ids = List.of("model-0", "model-1", "model-2");
        List<String> deployments = List.of("model-1", "extra-1");
        // model-0 and model-2 have no matching deployment, and extra-1 matches no id and is
        // ignored, so the count is 2.
        assertEquals(2, LitellmTest.deleteDeploymentsDefective(ids, deployments));
        assertEquals(2, LitellmTest.deleteDeploymentsFixed(ids, deployments));
    }
}
