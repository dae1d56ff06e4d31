package com.jalsario.catapult.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.database.entity.Hero;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.utils.purchases.Security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;
import org.robolectric.RuntimeEnvironment;

/** DataManager over a fresh database, and the purchase signature check. */
@RunWith(HostRunner.class)
public class DataManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DataManager data;

    /** A fresh install: no singleton may survive from an earlier test's application. */
    @Before
    public void freshInstall() {
        NewProcess.start();
        data = DataManager.getInstance();
    }

    @Test
    public void freshInstallHasData() {
        assertEquals(300, data.getUser().getCoins());
        UserCatapult catapult = data.getEquippedCatapult();
        assertEquals(101, catapult.getId());
        assertTrue(data.getCatapultHp(catapult) > 0);
        assertEquals(1, data.getCurrentLevel().getId());
        assertEquals(1, data.getLevels(app).get(0).getLevel());
        assertTrue(data.isNextLevelExist(2, app));
        assertEquals(9, data.getShopCatapults(app).size());
        assertEquals(Arrays.asList(101), ids(data.getShopCatapults(app, true)));
        assertFalse(ids(data.getShopCatapults(app, false)).contains(101));
        assertEquals(5, data.getBundleItems(app).size());
    }

    @Test
    public void savedDataReadsBack() {
        data.addCoins(50);
        data.addBombs(10, 5);
        User user = data.getUser();
        assertEquals(350, user.getCoins());
        assertEquals(30, user.getBombs());
        assertEquals(20, user.getGems());

        UserCatapult catapult = data.getEquippedCatapult();
        catapult.setDamageLevel(3);
        catapult.setTimereloadDecrease(null);
        data.saveCatapult(catapult);
        UserCatapult readCatapult = data.getCatapult(101);
        assertEquals(3, readCatapult.getDamageLevel());
        assertEquals(Arrays.asList(10, 15), readCatapult.getDamage());
        assertNull(readCatapult.getTimereloadDecrease());
        assertTrue(readCatapult.isEquipped());

        Hero hero = new Hero();
        hero.setId(2);
        hero.setImage("hero2");
        hero.setHp(60);
        hero.setPrice(1500);
        data.saveHero(hero);
        Hero readHero = data.getHero(2);
        assertEquals("hero2", readHero.getImage());
        assertEquals(Integer.valueOf(60), readHero.getHp());
        assertNull(readHero.getPriceGems());
        assertFalse(readHero.isEquipped());
        assertEquals(Integer.valueOf(1), data.getCurrentHero().getId());

        UserLevel level = new UserLevel();
        level.setId(2);
        level.setLevel(2);
        level.setStars(3);
        level.setVideoWatched(true);
        data.saveLevel(level);
        UserLevel readLevel = data.getLevelById(2);
        assertEquals(3, readLevel.getStars());
        assertTrue(readLevel.isVideoWatched());
        assertFalse(readLevel.isCurrent());
        assertEquals(2, data.getSavedLevels().size());
    }

    @Test
    public void videoRewardIsLeftForTheVideoToPay() {
        assertEquals(80, data.getRewardedCoins(40));
        assertEquals(40, PreferenceUtils.getInstance().getCoins());
    }

    @Test
    public void purchaseSignatureIsChecked() throws Exception {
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
        assertFalse(Security.verifyPurchase(key, purchase.replace("1dollar", "50dollar"), signature));
        assertFalse(Security.verifyPurchase("", purchase, signature));
        assertFalse(Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase, signature));
        assertFalse(Security.verifyPurchase(key, purchase, ""));
    }

    private static List<Integer> ids(List<ShopCatapult> catapults) {
        Integer[] ids = new Integer[catapults.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = catapults.get(i).getId();
        }
        return Arrays.asList(ids);
    }
}
