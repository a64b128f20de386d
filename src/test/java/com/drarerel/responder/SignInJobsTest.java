package com.drarerel.responder;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;

public class SignInJobsTest extends JobTestBase {

    @Test
    public void logInWithEmailAndPasswordOpensTheMainPage() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        assertNotNull(main.findViewById(R.id.tabPager));
        assertNotNull(StandInServer.state().user(ALEX).token);
    }
}
