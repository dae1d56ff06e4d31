/*
 * Each test starts from a freshly built DataManager, then checks two things: what getRewardedCoins
 * returns compared with the stored coin balance, and that Security.verifyPurchase accepts a
 * purchase string only with a signature made by the matching RSA key.
 */
package com.jalsario.catapult.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.jalsario.catapult.utils.purchases.Security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;

/** The video reward rule and the purchase signature check. */
@RunWith(HostRunner.class)
public class DataManagerTest {
    private DataManager data;

    /** A fresh install: no singleton may survive from an earlier test's application. */
    @Before
    public void freshInstall() {
        NewProcess.start();
        // Taken after NewProcess.start() so the instance belongs to the new application, not to
        // one kept from an earlier test.
        data = DataManager.getInstance();
    }

    @Test
    public void videoRewardIsLeftForTheVideoToPay() {
        // A reward of 80 is computed from 40, yet the stored balance still reads 40 afterwards, so
        // this call does not credit the coins itself.
        assertEquals(80, data.getRewardedCoins(40));
        assertEquals(40, PreferenceUtils.getInstance().getCoins());
    }

    @Test
    public void purchaseSignatureIsChecked() throws Exception {
        // A throwaway 1024-bit RSA pair. The public key is Base64-encoded without line breaks from
        // its standard X.509 encoding, and the JSON is signed with SHA1withRSA over its UTF-8
        // bytes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String purchase = "{\"productId\":\"1dollar\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, purchase, signature));
        // Editing the product ID after signing must break the check.
        assertFalse(Security.verifyPurchase(key, purchase.replace("1dollar", "50dollar"), signature));
        // An empty key, a placeholder key text and an empty signature must each return false.
        assertFalse(Security.verifyPurchase("", purchase, signature));
        assertFalse(Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase, signature));
        assertFalse(Security.verifyPurchase(key, purchase, ""));
    }
}
