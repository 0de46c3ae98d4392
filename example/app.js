// A Titanium-style app script: every call that the module offers, once.
var flurry = require('com.pelsatia.tiflurry');

flurry.setLogEnabled(true);
flurry.logUncaughtExceptions(true);
flurry.setUseHttps(true);
flurry.setSecureTransportEnabled(true);
flurry.setReportLocation(false);
flurry.setSessionReportsOnCloseEnabled(true);
flurry.setSessionReportsOnPauseEnabled(false);
flurry.setContinueSessionMillis(30000);

flurry.onStartSession('FLURRY_API_KEY');
flurry.startSession('FLURRY_API_KEY');

flurry.setUserId('user-4711');
flurry.setUserID('user-4711');
flurry.setAge(34);
flurry.setGender(flurry.FEMALE);
flurry.setLatitude(48.8566, 2.3522, 25, 10);

flurry.onPageView();
flurry.logPageView();
flurry.logEvent('app_opened');
flurry.logEvent('purchase', { item: 'hat', count: 2, price: 19.5, gift: true });
flurry.logEvent('video_watched', { title: 'Intro' }, true);
flurry.endTimedEvent('video_watched');

flurry.logError('network', 'Request timed out');
flurry.onError('parse', 'Unexpected token', 'SyntaxError');

flurry.onEndSession();
