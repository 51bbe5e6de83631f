/*
 * Checks, under the app's own Robolectric runner, that rows written through AccountDAO, SessionDAO
 * and LicenseDAO read back with their fields and relations, that the lookups by email, serial and
 * SKU either find the row or give null, and that the two session lists filter and order as
 * expected. Each test builds its own rows with the account and session helpers, which insert at
 * once, and the @After step closes the store App opened. The last test shows App.getAccountEntity
 * finds the signed-in account through an id kept in the default shared preferences.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.preference.PreferenceManager;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AppTestRunner;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.LicenseDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.SessionDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The store that App opens, through the DAOs; in this package to reach the fields no caller sets. */
@RunWith(AppTestRunner.class)
public class DataLayerTest {

    /**
     * Robolectric makes a new App for each test, so closing here keeps the store it opened from
     * staying open into the next test.
     */
    @After
    public void closeStore() {
        App.getBoxStore().close();
    }

    /**
     * Inserts at once, so the id is set on return and can be used in lookups and relations;
     * longitude is left unset on purpose, as the first test expects it null.
     */
    private static AccountEntity account(String email) {
        AccountEntity account = new AccountEntity();
        account.setEmail(email);
        account.setStatus(1);
        account.setLatitude(19.43);
        AccountDAO.insert(account);
        return account;
    }

    /**
     * The relation target is set before insert so the link is stored with the session; time is in
     * milliseconds and drives the date order of the lists.
     */
    private static SessionEntity session(AccountEntity account, String serial, int status, long time) {
        SessionEntity session = new SessionEntity();
        session.setIp("127.0.0.1");
        session.setPort(22);
        session.setSerialNumber(serial);
        session.setStatus(status);
        session.setDate(new Date(time));
        session.setIsChecked(true);
        session.account.setTarget(account);
        SessionDAO.insert(session);
        return session;
    }

    /**
     * Keeps the list order, so order assertions compare readable serials instead of entities.
     */
    private static List<String> serials(List<SessionEntity> sessions) {
        List<String> serials = new ArrayList<>();
        for (SessionEntity session : sessions) {
            serials.add(session.getSerialNumber());
        }
        return serials;
    }

    @Test
    public void storesAccountWithRouterAndLicenceAndReadsThemBack() {
        AccountEntity account = account("ana@example.com");
        SessionEntity router = session(account, "SN-1", 1, 1000);
        LicenseEntity licence = new LicenseEntity();
        licence.sku = "premium";
        licence.status = true;
        licence.account.setTarget(account);
        LicenseDAO.insert(licence);

        // Read back through the store by id, with sessions and licences reached from the account
        // side of the relations.
        AccountEntity stored = AccountDAO.get(account.getId());
        assertEquals("ana@example.com", stored.getEmail());
        // Delta 0 asks for an exact match: the double must come back unchanged.
        assertEquals(19.43, stored.latitude, 0);
        // Never set, so null: the field is a boxed type, not a primitive.
        assertNull(stored.longitude);
        assertEquals(1, stored.sessions.size());
        SessionEntity storedRouter = stored.sessions.get(0);
        assertEquals(router.id, storedRouter.id);
        assertEquals(Integer.valueOf(22), storedRouter.getPort());
        assertFalse(storedRouter.getIsChecked());
        assertEquals("ana@example.com", storedRouter.account.getTarget().getEmail());
        assertEquals(1, stored.licenses.size());
        assertEquals("premium", stored.licenses.get(0).sku);
        assertEquals(Boolean.TRUE, LicenseDAO.get(licence.id).status);
    }

    @Test
    public void queriesFindByEmailSerialSkuAndStatus() {
        AccountEntity ana = account("ana@example.com");
        AccountEntity bob = account("bob@example.com");
        session(ana, "A-old", 1, 1000);
        session(ana, "A-deleted", 2, 5000);
        session(ana, "A-new", 0, 3000);
        session(bob, "B", 1, 2000);
        LicenseEntity licence = new LicenseEntity();
        licence.sku = "premium";
        // Inserted with no account, to show the SKU lookup does not need one.
        LicenseDAO.insert(licence);

        assertEquals(bob.getId(), AccountDAO.getByEmail("bob@example.com").getId());
        // An unknown email gives null instead of throwing; the serial and SKU lookups below act
        // the same.
        assertNull(AccountDAO.getByEmail("eve@example.com"));
        assertEquals(Integer.valueOf(2), SessionDAO.getBySerial("A-deleted").getStatus());
        assertNull(SessionDAO.getBySerial("none"));
        assertEquals(licence.id, LicenseDAO.getBySku("premium").id);
        assertNull(LicenseDAO.getBySku("basic"));
        // The publish list: the account's routers that are not deleted, in the order they were added.
        assertEquals(Arrays.asList("A-old", "A-new"), serials(SessionDAO.getByNoStatus(2, ana.getId())));
        // Across all accounts, status 2 is dropped (A-deleted, time 5000) and the rest run by
        // date, newest first: A-new 3000, B 2000, A-old 1000.
        assertEquals(Arrays.asList("A-new", "B", "A-old"), serials(SessionDAO.getAllNoDeleteByDateDesc()));
    }

    @Test
    public void appGivesTheSignedInAccountOnlyWhenItsIdIsStored() {
        App app = (App) RuntimeEnvironment.getApplication();
        AccountEntity account = account("ana@example.com");
        // An account exists but no id is stored yet, so no account is signed in.
        assertNull(app.getAccountEntity());

        // The key App reads; its value is the inserted account's id.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", account.getId()).commit();
        assertEquals("ana@example.com", app.getAccountEntity().getEmail());
    }
}
