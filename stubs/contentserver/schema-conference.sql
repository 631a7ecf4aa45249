-- conferenceInfo.sqlite (DataBaseHelperChecklist): downloaded once, then written by the app.
CREATE TABLE Thumbs (pageID INTEGER);
CREATE TABLE notes (ID INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER DEFAULT 0, appID INTEGER, notes TEXT);
CREATE TABLE personalAgenda (pageID INTEGER, endtime TEXT, starttime TEXT, date TEXT, weekday TEXT,
  title TEXT, email TEXT, location TEXT, status TEXT, appID INTEGER);
CREATE TABLE abstractsRead (abstractID INTEGER);
CREATE TABLE rewardCardLog (rewardID INTEGER);
CREATE TABLE Voting (abstractID INTEGER, metaTwo TEXT, surname TEXT, title TEXT);
CREATE TABLE onlineOffline (pageID INTEGER, pdf TEXT);
CREATE TABLE history (deleteID INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, message TEXT, user TEXT,
  fromUser TEXT, userID INTEGER, read INTEGER DEFAULT 0, chatID TEXT);
CREATE TABLE offlineMessage (deleteID INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, message TEXT, user TEXT,
  fromUser TEXT);
CREATE TABLE briefcase (abstractID INTEGER, appID INTEGER);
CREATE TABLE personalBC (firstname TEXT, surname TEXT, company TEXT, position TEXT, department TEXT, email TEXT,
  phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedin TEXT, description TEXT, qrcodeString TEXT);
CREATE TABLE contacts (contactID INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, surname TEXT, company TEXT,
  position TEXT, department TEXT, email TEXT DEFAULT '', phone TEXT, mobile TEXT, web TEXT, twitter TEXT,
  facebook TEXT, linkedin TEXT, description TEXT, cmsID INTEGER DEFAULT 0, checkOne INTEGER DEFAULT 0,
  checkTwo INTEGER DEFAULT 0);
CREATE TABLE conference (appID INTEGER, bcID INTEGER);
CREATE TABLE exhibitors (contactID INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, surname TEXT, company TEXT,
  position TEXT, department TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT,
  linkedin TEXT, description TEXT, notes TEXT);
CREATE TABLE sessionscan (contactID INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, surname TEXT, company TEXT,
  position TEXT, department TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT,
  linkedin TEXT, notes TEXT, description TEXT);
