/*
 * Checks two add-once helpers. addNotification works on static lists held by
 * NagiosCoreNotificationDedupTest, and addObject works on lists and a set that the caller passes
 * in. Each call returns 1 when it adds an item and 0 when it skips a repeat, and the two methods
 * of each pair must end with equal lists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.LinkedList;
import org.junit.jupiter.api.Test;

class NagiosCoreTests {

    @Test
    void addNotificationAddsANewNameAndSkipsARepeat() {
        // reset is called before the first add so that the returned counts do not depend on
        // earlier calls into the shared static lists.
        NagiosCoreNotificationDedupTest.reset();
        assertEquals(1, NagiosCoreNotificationDedupTest.addNotificationDefective("contact_a"));
        assertEquals(1, NagiosCoreNotificationDedupTest.addNotificationDefective("contact_b"));
        // contact_a was added two calls earlier, so this call returns 0 and the list stays at two
        // names.
        assertEquals(0, NagiosCoreNotificationDedupTest.addNotificationDefective("contact_a"));
        assertEquals(1, NagiosCoreNotificationDedupTest.addNotificationFixed("contact_a"));
        assertEquals(1, NagiosCoreNotificationDedupTest.addNotificationFixed("contact_b"));
        assertEquals(0, NagiosCoreNotificationDedupTest.addNotificationFixed("contact_a"));
        // After the same calls, both static lists must hold contact_a and then contact_b.
        assertEquals(NagiosCoreNotificationDedupTest.notificationListDefective,
                     NagiosCoreNotificationDedupTest.notificationListFixed);
    }

    @Test
    void addObjectDedupsByIdentity() {
        Object obj = new Object();
        LinkedList<Object> defList = new LinkedList<>();
        LinkedList<Object> fixList = new LinkedList<>();
        HashSet<Object> fixSet = new HashSet<>();
        assertEquals(1, NagiosCoreObjectListDedupTest.addObjectDefective(defList, obj));
        assertEquals(1, NagiosCoreObjectListDedupTest.addObjectFixed(fixList, fixSet, obj));
        assertEquals(0, NagiosCoreObjectListDedupTest.addObjectDefective(defList, obj));
        assertEquals(0, NagiosCoreObjectListDedupTest.addObjectFixed(fixList, fixSet, obj));

        // Another object, alike in every field, is still a new object
        Object other = new Object();
        assertEquals(1, NagiosCoreObjectListDedupTest.addObjectDefective(defList, other));
        assertEquals(1, NagiosCoreObjectListDedupTest.addObjectFixed(fixList, fixSet, other));
        // Each list ends with obj and then other, in that order.
        assertEquals(defList, fixList);
    }
}
