-- server.sqlite: the stand-in's own records, never sent to the app.
CREATE TABLE apps (appID INTEGER PRIMARY KEY, name TEXT, searchTerm TEXT, des TEXT, appApiKey TEXT,
  publicFolder TEXT, chatPrefix TEXT, fontColor TEXT, altColor TEXT, headerColor TEXT, sideColor TEXT);
CREATE TABLE logins (userID INTEGER, code TEXT, password TEXT);
CREATE TABLE eventPasswords (eventID INTEGER, password TEXT, userID INTEGER);
