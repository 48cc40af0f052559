/*
 * Checks the city database that SearchCityManager serves, using a plain Application so no app
 * start-up runs first.
 */
package com.fenrora.lifetime.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenrora.lifetime.commonutils.util.SearchCityManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs of the shared framework that the screens of several parts stand on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonJobsTest {

    @Test
    public void theCityDatabaseListsTheCitiesAndFindsCitiesAndProvincesByKeyword() {
        // The manager is obtained from the Robolectric Application, which provides its context.
        SearchCityManager cities = SearchCityManager.getInstance(RuntimeEnvironment.getApplication());

        List<String> all = cities.getAllCity();
        // Pins the exact number of entries, so adding or losing a city fails the test.
        assertEquals(38, all.size());
        assertTrue(all.containsAll(Arrays.asList("北京市", "成都市", "石河子市")));
        // One character matches both a province and a city, and the results are compared as sets
        // because their order is not part of the contract.
        assertEquals(new HashSet<>(Arrays.asList("四川省", "银川市")), new HashSet<>(cities.getByKeyword("川")));
        // A full city name returns just that one city.
        assertEquals(Arrays.asList("成都市"), cities.queryCityByKeyword("成都"));
    }
}
