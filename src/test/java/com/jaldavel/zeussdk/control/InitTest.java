/*
 * Checks the SDK's start-up call against the test server from ZeusTestBase. A normal init returns
 * the game's configuration and sets MCConstant's init flag. A server set to closed makes init fail
 * with the game-closed status code.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;

import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Init;

import org.json.JSONObject;
import org.junit.Test;

public class InitTest extends ZeusTestBase {

    @Test
    public void initGetsTheServersConfiguration() throws Exception {
        Results results = init();
        assertEquals(1, results.code(0));
        JSONObject config = results.json(0);
        assertEquals(GAME_ID, config.getString("id"));
        assertEquals(config.getString("name"), MCConstant.GAME_NAME);
        assertEquals(true, MCConstant.isInit);
    }

    @Test
    public void closedGameReports10015() throws Exception {
        // The closed flag is set before init, so the very first server reply carries the refusal.
        server.setClosed(true);
        Results results = init();
        assertEquals(0, results.code(0));
        assertEquals(10015, results.json(0).getInt("error_no"));
        assertEquals(Init.GAME_SERVER_CLOSED.code, results.json(0).getInt("code"));
    }
}
