-- database-download.sqlite (DataBaseHelperNEW): only the tables and columns its queries use.
-- Column names keep the exact case the app's getColumnIndex calls ask for.
CREATE TABLE users (id INTEGER PRIMARY KEY, firstName TEXT DEFAULT '', lastName TEXT DEFAULT '',
  email TEXT DEFAULT '', username TEXT DEFAULT '', pictureURL TEXT DEFAULT '', companylogoURL TEXT DEFAULT '',
  company TEXT DEFAULT '', companyDescription TEXT DEFAULT '', companyWebsite TEXT DEFAULT '',
  jobTitle TEXT DEFAULT '', aboutMe TEXT DEFAULT '', phoneNumber TEXT DEFAULT '', workPhoneNumber TEXT DEFAULT '',
  twitter TEXT DEFAULT '', facebook TEXT DEFAULT '', linkedIn TEXT DEFAULT '', tweetHandle TEXT DEFAULT '',
  youtube TEXT DEFAULT '', userTags TEXT DEFAULT '', feedbackFormURL TEXT DEFAULT '', userAPIKey TEXT DEFAULT '',
  deviceID TEXT DEFAULT '', reuseIdentifier TEXT DEFAULT '', locationX REAL DEFAULT 0, locationY REAL DEFAULT 0,
  registrationStatus INTEGER DEFAULT 0, chatDisplay INTEGER DEFAULT 0, enableBooking INTEGER DEFAULT 0,
  allowingSharing INTEGER DEFAULT 0);
CREATE TABLE role_user (user_id INTEGER, role_id INTEGER);
CREATE TABLE roles (id INTEGER PRIMARY KEY, description TEXT DEFAULT '', display_name TEXT DEFAULT '');
CREATE TABLE usersToEvents (userID INTEGER, eventID INTEGER);
CREATE TABLE usersToUsers (origUserID INTEGER, linkedUserID INTEGER);
CREATE TABLE events (eventID INTEGER PRIMARY KEY, appID INTEGER DEFAULT 0, eventName TEXT DEFAULT '',
  eventDescription TEXT DEFAULT '', eventShortDescription TEXT DEFAULT '', eventTwitter TEXT DEFAULT '',
  eventTwitterMessage TEXT DEFAULT '', eventFacebook TEXT DEFAULT '', eventLinkedIn TEXT DEFAULT '',
  eventYouTube TEXT DEFAULT '', eventFlickr TEXT DEFAULT '', FeedbackFormURL TEXT DEFAULT '',
  welcomeMessage TEXT DEFAULT '', eventWebsite TEXT DEFAULT '', ActivationMessage TEXT DEFAULT '',
  eventHoldingURL TEXT DEFAULT '', eventAPIKey TEXT DEFAULT '', attendeeIDMode TEXT DEFAULT 'none',
  partialLogin INTEGER DEFAULT 0, eventIcon TEXT DEFAULT '', headerBannerAndroid TEXT DEFAULT '',
  headerBannerHome TEXT DEFAULT '', eventStatus INTEGER DEFAULT 1, eventStartDateTime TEXT DEFAULT '',
  eventEndDateTime TEXT DEFAULT '', eventsForceID TEXT DEFAULT '0');
CREATE TABLE menus (menuID INTEGER PRIMARY KEY, eventID INTEGER, menuPosition TEXT);
CREATE TABLE menuItems (menuItemID INTEGER PRIMARY KEY, menuID INTEGER, parentID INTEGER DEFAULT 0,
  pageID INTEGER DEFAULT 0, itemOrder INTEGER DEFAULT 0, itemTitle TEXT DEFAULT '', itemSubTitle TEXT DEFAULT '',
  itemDescription TEXT DEFAULT '', itemImage TEXT DEFAULT '', itemIconImage TEXT DEFAULT '', itemBG TEXT DEFAULT '',
  itemColor TEXT DEFAULT '', itemExternalLink TEXT DEFAULT '', menuItemType TEXT DEFAULT '',
  AppButtonID TEXT DEFAULT '', reuseIdentifier TEXT DEFAULT '', userType INTEGER DEFAULT 0,
  abstractID INTEGER DEFAULT 0, abstractType TEXT DEFAULT '', userID INTEGER DEFAULT 0, mapID INTEGER DEFAULT 0,
  userSort TEXT DEFAULT 'users.lastName', showOnApp INTEGER DEFAULT 1, userTypeVisibility TEXT DEFAULT '0',
  requireLogin INTEGER DEFAULT 0, feedbackFormID INTEGER DEFAULT 0, twitterSettingsID INTEGER DEFAULT 0,
  qwID INTEGER DEFAULT 0, sessioncode INTEGER DEFAULT 0, sessioncodetag TEXT DEFAULT '');
CREATE TABLE pages (pageID INTEGER PRIMARY KEY, eventID INTEGER, pageTitle TEXT DEFAULT '',
  pageSubTitle TEXT DEFAULT '', pageContent TEXT DEFAULT '', pageType TEXT DEFAULT 'page',
  pageMainImgURL TEXT DEFAULT '', sessionTimeStart TEXT DEFAULT '', sessionTimeFinish TEXT DEFAULT '',
  showTime INTEGER DEFAULT 0, showTimeType TEXT DEFAULT 'all', enableNotes INTEGER DEFAULT 0,
  enableFeedback INTEGER DEFAULT 0, enableVoting INTEGER DEFAULT 0, enableQuestion INTEGER DEFAULT 0,
  addWebsite INTEGER DEFAULT 0, addWebsiteURL TEXT DEFAULT '', feedbackFormURL TEXT DEFAULT '',
  votingFormURL TEXT DEFAULT '', twitter TEXT DEFAULT '', facebook TEXT DEFAULT '', linkedIn TEXT DEFAULT '',
  youtube TEXT DEFAULT '', phoneNumber TEXT DEFAULT '', closedSession INTEGER DEFAULT 0,
  showInMyAgenda INTEGER DEFAULT 0, sessionCode TEXT DEFAULT '', eventsForcePageID TEXT DEFAULT '');
CREATE TABLE pagesToPages (origPageID INTEGER, linkedPageID INTEGER);
CREATE TABLE attendiesToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE speakersToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE abstracts (abstractID INTEGER PRIMARY KEY, eventID INTEGER, abstractTitle TEXT DEFAULT '',
  abstractAuthor TEXT DEFAULT '', abstractContent TEXT DEFAULT '', abstractType TEXT DEFAULT '',
  abstractTags TEXT DEFAULT '', abstractSearchOne TEXT DEFAULT '', abstractSearchTwo TEXT DEFAULT '',
  internalURL TEXT DEFAULT '', externalURL TEXT DEFAULT '', allowingSharing INTEGER DEFAULT 0,
  myBriefcase INTEGER DEFAULT 0);
CREATE TABLE abstractsToPages (abstractID INTEGER, pageID INTEGER);
CREATE TABLE abstractsToUsers (abstractID INTEGER, userID INTEGER);
CREATE TABLE notifications (notificationID INTEGER PRIMARY KEY, eventID INTEGER, message TEXT DEFAULT '',
  sendDateTime TEXT DEFAULT '', allDeviceTokens INTEGER DEFAULT 0);
CREATE TABLE notificationsToUsers (notificationID INTEGER, userID INTEGER);
CREATE TABLE notificationsToSessions (notificationID INTEGER, pageID INTEGER);
CREATE TABLE sponsorGraphics (sponsorGraphicID INTEGER PRIMARY KEY, iphone5GraphicURL TEXT DEFAULT '',
  ipadProGraphicURL TEXT DEFAULT '');
CREATE TABLE sponsorGraphicsEvent (sponsorGraphicID INTEGER, eventID INTEGER);
CREATE TABLE sponsorGraphicsToMenuItems (sponsorGraphicID INTEGER, menuItemID INTEGER);
CREATE TABLE bottomGraphics (menuID INTEGER, filename TEXT DEFAULT '', filenameIPad TEXT DEFAULT '',
  webURL TEXT DEFAULT '');
CREATE TABLE languageSettings (eventID INTEGER PRIMARY KEY, "addANote" TEXT, "add" TEXT, "AddToMyAgenda" TEXT,
  "AddToContacts" TEXT, "AddToBriefcase" TEXT, "Back" TEXT, "Next" TEXT, "Edit" TEXT, "Call" TEXT, "Cancel" TEXT,
  "Delete" TEXT, "Done" TEXT, "Email" TEXT, "Save" TEXT, "Search" TEXT, "Submit" TEXT, "Send" TEXT, "print" TEXT,
  "ViewMap" TEXT, "ViewBriefcase" TEXT, "ViewAllMessages" TEXT, "ViewAllContacts" TEXT, "ViewAll" TEXT,
  "View" TEXT, "WelcomeLoadingData" TEXT, "SelectTheDay" TEXT, "SelectChosenSession" TEXT, "Login" TEXT,
  "OK" TEXT, "Help" TEXT, "MyAgenda" TEXT, "AddAgenda" TEXT, "RemoveAgenda" TEXT, "Question" TEXT, "Qname" TEXT,
  "Qcomp" TEXT, "Qquestin" TEXT, "Qerror" TEXT, "QerrorText" TEXT, "myAgendaVoting" TEXT, "myAgendaFeedback" TEXT,
  "myAgendaQuestion" TEXT, "loginHelpTitle" TEXT, "loginHelpText" TEXT, "loginError" TEXT, "loginErrorText" TEXT,
  "submissionSuccessHeader" TEXT, "submissionSuccessQuestion" TEXT, "saveDocumentTitle" TEXT,
  "documentSaved" TEXT, "documentRemoved" TEXT, "documentExists" TEXT, "furtherDocOptions" TEXT,
  "DeviceCalendarUpdated" TEXT, "SelectTheForm" TEXT, "SearchCategorySpeaker" TEXT, "SearchCategorySponsors" TEXT,
  "SearchResultsFor" TEXT, "notesDocs" TEXT, "notesProgram" TEXT, "notesGeneral" TEXT, "sendNotes" TEXT,
  "sendNotesText" TEXT, "noInternetText" TEXT, "submissionSuccessNotes" TEXT, "submissionSuccessDocs" TEXT,
  "submissionErrorQuestion" TEXT, "submissionErrorHeader" TEXT, "noNotes" TEXT, "saveError" TEXT,
  "noteNotSaved" TEXT, "noteSaveError" TEXT, "noteSaveSuccess" TEXT, "enterNote" TEXT, "sendDocuments" TEXT,
  "sendDocumentsText" TEXT, "savedDocumentsHeader" TEXT, "savedDocumentsInfo" TEXT, "searchResults" TEXT,
  "allDocuments" TEXT, "selfieAlreadySubmitted" TEXT, "selfieAlreadySubmittedText" TEXT, "selfieError" TEXT,
  "selfieErrorText" TEXT, "selectSession" TEXT, "noEmailAccountFound" TEXT, "profiles" TEXT, "relateddocs" TEXT,
  "relatedcontent" TEXT, "Qemail" TEXT);
CREATE TABLE meetingBookings (mbID INTEGER PRIMARY KEY, requestedByUserID INTEGER, confirmedByUserID INTEGER,
  meetingStartTime TEXT DEFAULT '', meetingFinishTime TEXT DEFAULT '', requestMessageText TEXT DEFAULT '',
  mbLocation TEXT DEFAULT '', mbStatus TEXT DEFAULT '');
CREATE TABLE maps (mapID INTEGER PRIMARY KEY);
CREATE TABLE mapsToVenues (mapID INTEGER, venueID INTEGER);
CREATE TABLE venues (venueID INTEGER PRIMARY KEY, venueName TEXT DEFAULT '', addressLine1 TEXT DEFAULT '',
  venueLat REAL, venueLong REAL);
CREATE TABLE mapsToPages (pageID INTEGER, mapID INTEGER);
CREATE TABLE motionIDs (motion_id INTEGER, orderNR INTEGER DEFAULT 0, opinion TEXT DEFAULT '',
  prefix TEXT DEFAULT '', first_name TEXT DEFAULT '', last_name TEXT DEFAULT '', name TEXT DEFAULT '');
