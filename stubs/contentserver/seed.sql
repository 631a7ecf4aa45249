-- Seed data. Runs on database-download.sqlite with content.sqlite, conferenceInfo.sqlite and
-- server.sqlite attached as content, conf and srv. Times are set relative to the build time.
INSERT INTO srv.apps VALUES
 (343, 'Norvetia Events', 'Norvetia Summit', 'Summit and Expo 2 events', 'mh343', 'public', 'member-', '#1F2A44', '#C8102E', '#0B6E4F', '#F2F2F2'),
 (344, 'Norvetia Events (Expo)', 'Norvetia Expo', '', 'mh344', 'public', 'member-', '#1F2A44', '#0B6E4F', '#C8102E', '#F2F2F2');

INSERT INTO events (eventID, appID, eventName, eventDescription, eventShortDescription, eventTwitter, eventTwitterMessage,
  eventFacebook, eventLinkedIn, eventYouTube, eventFlickr, FeedbackFormURL, welcomeMessage, eventWebsite,
  ActivationMessage, eventHoldingURL, eventAPIKey, attendeeIDMode, partialLogin, eventIcon, headerBannerAndroid,
  headerBannerHome, eventStatus, eventStartDateTime, eventEndDateTime, eventsForceID) VALUES
 (1, 343, 'Norvetia Summit', '<p>Two days of talks, workshops and an exhibition on connected clinical imaging.</p>',
  '<b>Norvetia Summit</b><br/>Conference Centre, London', 'http://notification', '#NorvetiaSummit', 'http://profile',
  'https://www.linkedin.com/company/norvetia', '', '', 'https://forms.example.com/summit-feedback',
  'Welcome {{name}} to the Norvetia Summit!', 'https://www.example.com/summit',
  'Please enter the login code printed on your badge.', 'London', 'evk-summit-2417', 'code', 1,
  '/uploads/event-summit.png', 'banner-summit.png', 'banner-summit-home.png', 1,
  date('now','localtime')||' 08:00:00', date('now','localtime','+1 day')||' 18:00:00', '0'),
 (2, 343, 'Norvetia Expo', '<p>The Norvetia product exhibition.</p>', '<b>Norvetia Expo</b><br/>Expo Hall, Manchester',
  'http://notification', '#NorvetiaExpo', '', '', '', '', '', '', 'https://www.example.com/expo',
  'Please log in with your email address and password.', 'Manchester', 'evk-expo-5903', 'email&password', 1,
  '/uploads/event-expo.png', 'banner-expo.png', 'banner-expo-home.png', 1,
  date('now','localtime','+30 days')||' 09:00:00', date('now','localtime','+30 days')||' 17:00:00', '0');

INSERT INTO roles VALUES (3, 'Speaker', 'Speakers'), (4, 'Delegate', 'Delegates'), (6, 'Exhibitor', 'Exhibitors');
INSERT INTO users (id, firstName, lastName, email, username, pictureURL, companylogoURL, company, companyDescription,
  companyWebsite, jobTitle, aboutMe, phoneNumber, workPhoneNumber, twitter, linkedIn, userTags, userAPIKey,
  registrationStatus, chatDisplay, enableBooking, allowingSharing) VALUES
 (101, 'Anna', 'Lee', 'anna.lee@example.com', 'annalee', '/uploads/user-101.png', '', 'St Mary Clinic', '',
  'https://www.example.com', 'Radiographer', 'Anna leads the imaging team at St Mary Clinic.', '+44 20 7946 0101',
  '+44 20 7946 0111', '@annalee', '', 'Delegate', 'uak-101-7f3a', 1, 1, 1, 1),
 (102, 'Ben', 'Okafor', 'ben.okafor@example.com', 'benokafor', '/uploads/user-102.png', '', 'Northgate Hospital', '',
  '', 'IT Manager', 'Ben runs clinical systems at Northgate Hospital.', '+44 161 496 0102', '', '', '', 'Delegate',
  'uak-102-c41d', 1, 1, 0, 1),
 (201, 'Clara', 'Voss', 'clara.voss@example.com', 'claravoss', '/uploads/user-201.png', '', 'Norvetia Research', '',
  'https://www.example.com/research', 'Chief Scientist', 'Dr Clara Voss researches low-dose imaging.',
  '+44 20 7946 0201', '', '@claravoss', 'https://www.linkedin.com/in/example', 'Keynote', 'uak-201-9b2e', 1, 1, 1, 1),
 (202, 'David', 'Chen', 'david.chen@example.com', 'davidchen', '/uploads/user-202.png', '', 'Imaging Works', '',
  '', 'Product Lead', 'David designs imaging workflows.', '', '', '', '', 'Workshop', 'uak-202-51aa', 1, 1, 0, 1),
 (301, 'Elena', 'Marsh', 'elena.marsh@example.com', 'elenamarsh', '/uploads/user-301.png', '/uploads/logo-acme.png',
  'Acme Imaging', '<p>Acme Imaging makes portable scanners.</p>', 'https://www.example.com/acme', 'Sales Director',
  'Elena looks after Acme partners.', '+44 20 7946 0301', '', '', '', 'Stand A1', 'uak-301-0d77', 1, 1, 1, 1),
 (302, 'Farid', 'Haddad', 'farid.haddad@example.com', 'faridhaddad', '/uploads/user-302.png',
  '/uploads/logo-brightwave.png', 'Brightwave Labs', '<p>Brightwave Labs builds imaging analytics.</p>',
  'https://www.example.com/brightwave', 'Founder', 'Farid founded Brightwave Labs.', '', '', '', '', 'Stand B4',
  'uak-302-e812', 1, 1, 0, 1);
INSERT INTO role_user VALUES (101, 4), (102, 4), (201, 3), (202, 3), (301, 6), (302, 6);
INSERT INTO usersToEvents VALUES (101, 1), (101, 2), (102, 1), (201, 1), (201, 2), (202, 1), (301, 1), (301, 2), (302, 1);
INSERT INTO usersToUsers VALUES (201, 202), (202, 201), (301, 201);
INSERT INTO srv.logins VALUES (101, 'ANNA-1001', 'expo-anna'), (102, 'BEN-1002', 'expo-ben'), (201, 'CLARA-2001', 'expo-clara'),
 (202, 'DAVID-2002', ''), (301, 'ELENA-3001', 'expo-elena'), (302, 'FARID-3002', '');
INSERT INTO srv.eventPasswords VALUES (2, 'expo2024', 101);

INSERT INTO pages (pageID, eventID, pageTitle, pageSubTitle, pageContent, pageType, pageMainImgURL, sessionTimeStart,
  sessionTimeFinish, showTime, enableNotes, enableFeedback, enableVoting, enableQuestion, feedbackFormURL,
  votingFormURL, showInMyAgenda, sessionCode) VALUES
 (1001, 1, 'Opening Keynote: The Connected Clinic', 'Hall A', '<p>Dr Clara Voss opens the summit with a look at connected imaging in everyday care.</p>',
  'session', '/uploads/page-keynote.png', date('now','localtime')||' 09:00:00', date('now','localtime')||' 10:00:00',
  1, 1, 1, 1, 1, 'https://forms.example.com/feedback/1001', 'https://forms.example.com/vote/1001', 1, 'TRKA'),
 (1002, 1, 'Imaging Workflows in Practice', 'Room 2', '<p>David Chen walks through real imaging workflows.</p>',
  'session', '', date('now','localtime')||' 11:00:00', date('now','localtime')||' 12:00:00', 1, 1, 1, 0, 1,
  'https://forms.example.com/feedback/1002', '', 1, 'TRKB'),
 (1003, 1, 'Product Clinic (live now)', 'Exhibition floor', '<p>Bring your questions to the product experts.</p>',
  'session', '', datetime('now','localtime','-30 minutes'), datetime('now','localtime','+90 minutes'), 1, 1, 0, 0, 1,
  '', '', 1, 'TRKA'),
 (1004, 1, 'Closing Panel', 'Hall A', '<p>Speakers answer questions from the floor.</p>', 'session', '',
  date('now','localtime','+1 day')||' 15:00:00', date('now','localtime','+1 day')||' 16:00:00', 1, 1, 1, 1, 1,
  'https://forms.example.com/feedback/1004', 'https://forms.example.com/vote/1004', 1, 'TRKB'),
 (1005, 1, 'Workshop: Data Pipelines', 'Room 3', '<p>A hands-on workshop on imaging data pipelines.</p>', 'session', '',
  date('now','localtime','+1 day')||' 10:00:00', date('now','localtime','+1 day')||' 11:30:00', 1, 1, 0, 0, 0, '', '', 1, 'TRKA'),
 (1010, 1, 'About the Summit', 'Norvetia Summit', '<p>The Norvetia Summit brings clinicians and engineers together for two days.</p>',
  'page', '', '', '', 0, 1, 0, 0, 0, '', '', 0, ''),
 (1011, 1, 'Venue and Travel', 'Conference Centre', '<p>The Conference Centre is a short walk from Westminster station.</p>',
  'page', '', '', '', 0, 0, 0, 0, 0, '', '', 0, ''),
 (2001, 2, 'Expo Opening', 'Expo Hall', '<p>The exhibition opens with a short welcome.</p>', 'session', '',
  date('now','localtime','+30 days')||' 09:00:00', date('now','localtime','+30 days')||' 09:30:00', 1, 1, 0, 0, 1, '', '', 1, ''),
 (2010, 2, 'About the Expo', 'Norvetia Expo', '<p>Forty exhibitors show their newest products.</p>', 'page', '', '', '',
  0, 0, 0, 0, 0, '', '', 0, '');
INSERT INTO pagesToPages VALUES (1001, 1004), (1004, 1001);
INSERT INTO attendiesToPages VALUES (101, 1001), (101, 1003), (101, 1004), (102, 1002), (101, 2001);
INSERT INTO speakersToPages VALUES (201, 1001), (202, 1002), (201, 1004), (202, 1004), (202, 1005), (201, 2001);
INSERT INTO meetingBookings VALUES (1, 101, 102, date('now','localtime','+1 day')||' 13:00:00',
  date('now','localtime','+1 day')||' 13:30:00', 'Coffee to talk about the new scanners', 'Lounge', 'confirmed');

INSERT INTO abstracts (abstractID, eventID, abstractTitle, abstractAuthor, abstractContent, abstractType, abstractTags,
  abstractSearchOne, abstractSearchTwo, internalURL, allowingSharing, myBriefcase) VALUES
 (501, 1, 'The Connected Clinic', 'Clara Voss', 'Keynote slides on connected imaging in everyday care.', 'presentation',
  'keynote', 'Digital Health', 'Track A', '/uploads/connected-clinic.pdf', 1, 1),
 (502, 1, 'Imaging Workflows Explained', 'David Chen', 'How imaging requests move from order to report.', 'presentation',
  'workflow', 'Imaging', 'Track B', '/uploads/imaging-workflows.pdf', 1, 1),
 (503, 1, 'Low-Dose Imaging Results', 'Elena Marsh', 'Poster with first results from low-dose scanning.', 'poster',
  'poster', 'Imaging', 'Posters', '/uploads/low-dose-poster.pdf', 1, 1),
 (504, 2, 'Expo Floor Guide', 'Norvetia Events', 'Where to find every stand at the Expo.', 'presentation', 'guide',
  'Guides', 'Expo', '/uploads/expo-floor-guide.pdf', 1, 1);
INSERT INTO abstracts (abstractID, eventID, abstractTitle, abstractAuthor, abstractContent, abstractType, abstractTags,
  abstractSearchOne, abstractSearchTwo, internalURL, externalURL, allowingSharing, myBriefcase) VALUES
 (505, 1, 'Scanner Safety Checklist', 'Liam O''Brien', 'A one-page checklist for safe scanner rooms.', 'presentation',
  'safety', 'Safety', 'Track A', '/uploads/scanner-safety.pdf', '', 1, 0),
 (506, 1, 'Speaker Tips', 'Norvetia Events', '<p>Arrive early and test your slides in the room.</p>', 'presentation',
  'tips', 'Guides', 'Track B', '', 'twitter.com/NorvetiaSummit', 0, 0);
INSERT INTO abstractsToPages VALUES (501, 1001), (502, 1002), (504, 2001);
INSERT INTO abstractsToUsers VALUES (501, 201), (502, 202), (503, 301);

INSERT INTO notifications VALUES
 (1, 1, 'Welcome to the Norvetia Summit! Registration is open in the foyer.', datetime('now','localtime','-3 hours'), 1),
 (2, 1, 'The Opening Keynote has moved to Hall A.', datetime('now','localtime','-2 hours'), 0),
 (3, 1, 'Anna, your speaker badge is ready at desk 3.', datetime('now','localtime','-1 hours'), 0),
 (4, 1, 'Drinks reception at 18:00 tomorrow.', datetime('now','localtime','+1 day'), 1),
 (5, 2, 'Expo registration is now open.', datetime('now','localtime','-1 hours'), 1);
INSERT INTO notificationsToSessions VALUES (2, 1001);
INSERT INTO notificationsToUsers VALUES (3, 101);

INSERT INTO maps VALUES (1), (2);
INSERT INTO venues VALUES (1, 'Norvetia Conference Centre', 'Storey''s Gate, London SW1P 3EE', 51.5000, -0.1300),
 (2, 'Riverside Hotel', '1 Albert Embankment, London SE1 7TP', 51.4930, -0.1220),
 (3, 'Expo Hall', 'Windmill Street, Manchester M2 3GX', 53.4760, -2.2470);
INSERT INTO mapsToVenues VALUES (1, 1), (1, 2), (2, 3);
INSERT INTO mapsToPages VALUES (1001, 1), (1011, 1), (2001, 2);

INSERT INTO sponsorGraphics VALUES (1, '/uploads/bg-summit-1.png', '/uploads/bg-summit-1-ipad.png'),
 (2, '/uploads/bg-summit-2.png', '/uploads/bg-summit-2-ipad.png'), (3, '/uploads/sponsor-acme.png', '/uploads/sponsor-acme-ipad.png');
INSERT INTO sponsorGraphicsEvent VALUES (1, 1), (2, 1);
INSERT INTO sponsorGraphicsToMenuItems VALUES (3, 33);
INSERT INTO motionIDs VALUES (1, 1, 'For', 'Dr', 'Clara', 'Voss', 'Motion 1: Share imaging data by default'),
 (1, 2, 'Against', 'Mr', 'David', 'Chen', 'Motion 1: Share imaging data by default');

INSERT INTO menus VALUES (1, 1, 'Side'), (2, 1, 'Bottom left'), (3, 1, 'Bottom right'), (4, 2, 'Side'), (5, 2, 'Bottom left');
INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, itemTitle, itemSubTitle, menuItemType, AppButtonID,
  itemIconImage, pageID, userType, userSort, abstractID, abstractType, userID, mapID, itemExternalLink,
  feedbackFormID, twitterSettingsID, qwID, requireLogin, showOnApp, userTypeVisibility, itemColor, sessioncode, sessioncodetag) VALUES
 (11, 1, 0, 1, 'Programme', 'Sessions over two days', 'parent', 'programme', '/uploads/icon-programme.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (12, 1, 0, 2, 'What''s On', 'Happening now', 'whats-on', 'whatson', '/uploads/icon-whatson.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (13, 1, 0, 3, 'Speakers', 'Meet the speakers', 'list-users', 'speakers', '/uploads/icon-speakers.png', 0, 3, 'users.lastName', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (14, 1, 0, 4, 'Exhibitors', 'Stands and people', 'list-users', 'grid', '/uploads/icon-exhibitors.png', 0, 6, 'users.lastName', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (15, 1, 0, 5, 'Companies', 'Exhibiting companies', 'list-users', 'companies', '/uploads/icon-companies.png', 0, 6, 'users.company', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (16, 1, 0, 6, 'Documents', 'Slides and papers', 'list-documents', 'documents', '/uploads/icon-documents.png', 0, 0, '', 0, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (17, 1, 0, 7, 'Posters', 'Poster session', 'list-documents', 'posters', '/uploads/icon-posters.png', 0, 0, '', 0, 'poster', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (18, 1, 0, 8, 'Keynote Slides', 'The Connected Clinic', 'abstract', 'keynote', '/uploads/icon-keynote.png', 0, 0, '', 501, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (19, 1, 0, 9, 'My Agenda', 'Your sessions and meetings', 'agenda', 'agenda', '/uploads/icon-agenda.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 1, 1, '0', '', 0, ''),
 (20, 1, 0, 10, 'Ask a Speaker', 'Questions for sessions', 'agenda', 'SpeakerQ', '/uploads/icon-questions.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (21, 1, 0, 11, 'My Notes', 'Notes you have taken', 'notes', 'notes', '/uploads/icon-notes.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (22, 1, 0, 12, 'Venue Map', 'Conference Centre and hotel', 'map', 'map', '/uploads/icon-map.png', 0, 0, '', 0, '', 0, 1, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (23, 1, 0, 13, 'Notifications', 'Messages from the organisers', 'notifications', 'Notification', '/uploads/icon-notifications.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (24, 1, 0, 14, 'Keynote Speaker', 'Dr Clara Voss', 'user', 'keynotespeaker', '/uploads/icon-speaker.png', 0, 0, '', 0, '', 201, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (25, 1, 0, 15, 'Event Website', 'www.example.com', 'external', 'website', '/uploads/icon-website.png', 0, 0, '', 0, '', 0, 0, 'https://www.example.com/summit', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (26, 1, 0, 16, 'Feedback', 'Tell us what you think', 'internal-feedback', 'feedback', '/uploads/icon-feedback.png', 0, 0, '', 0, '', 0, 0, '', 7, 0, 0, 0, 1, '0', '', 0, ''),
 (27, 1, 0, 17, 'Tweet Wall', '#NorvetiaSummit', 'tweetWall', 'tweetwall', '/uploads/icon-tweetwall.png', 0, 0, '', 0, '', 0, 0, '', 0, 3, 0, 0, 1, '0', '', 0, ''),
 (28, 1, 0, 18, 'Question Wall', 'Live questions', 'questionWall', 'questionwall', '/uploads/icon-questionwall.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 4, 0, 1, '0', '', 0, ''),
 (29, 1, 0, 19, 'My Card', 'Your business card', 'business', 'profile', '/uploads/icon-card.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 1, 1, '0', '', 0, ''),
 (30, 1, 0, 20, 'Scan a Card', 'Collect contacts', 'business', 'scan', '/uploads/icon-scan.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (31, 1, 0, 21, 'About', 'The Norvetia Summit', 'page', 'about', '/uploads/icon-about.png', 1010, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (32, 1, 0, 22, 'Chat', 'Message other delegates', 'list-chat-users', 'chat', '/uploads/icon-chat.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 1, 1, '3,4,6', '', 0, ''),
 (33, 1, 0, 23, 'Our Sponsor', 'Acme Imaging', 'external', 'sponsor', '/uploads/icon-sponsor.png', 0, 0, '', 0, '', 0, 0, 'https://www.example.com/acme', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (34, 1, 0, 24, 'Latest', 'Latest news', 'notifications', 'notificationtop', '/uploads/icon-notifications.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (111, 1, 11, 1, 'Opening Keynote', '', 'page', '', '', 1001, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '#1F4E79', 0, ''),
 (112, 1, 11, 2, 'Imaging Workflows', '', 'page', '', '', 1002, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (113, 1, 11, 3, 'Product Clinic', '', 'page', 'sessionQA', '', 1003, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (114, 1, 11, 4, 'Workshop', '', 'page', '', '', 1005, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (115, 1, 11, 5, 'Closing Panel', '', 'page', '', '', 1004, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (116, 1, 11, 6, 'Track A sessions', 'Filter by track', 'sessioncode', '', '', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 11, 'TRKA'),
 (161, 1, 16, 1, 'By Author', '', 'search', 'abstractAuthor', '', 0, 0, '', 0, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (162, 1, 16, 2, 'By Title', '', 'search', 'abstractTitle', '', 0, 0, '', 0, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (163, 1, 16, 3, 'By Topic', '', 'search', 'abstractSearchOne', '', 0, 0, '', 0, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (164, 1, 16, 4, 'By Track', '', 'search', 'abstractSearchTwo', '', 0, 0, '', 0, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (231, 1, 23, 1, 'All messages', '', 'notification', 'notificationall', '', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (232, 1, 23, 2, 'Messages for me', '', 'notification', 'notificationuser', '', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (233, 1, 23, 3, 'My sessions', '', 'notification', 'notificationsession', '', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (40, 2, 0, 1, 'The Conference', 'About the summit', 'parent', 'conference', '/uploads/icon-about.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (41, 2, 40, 1, 'About the Summit', '', 'page', '', '', 1010, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (42, 2, 40, 2, 'Venue and Travel', '', 'page', '', '', 1011, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (50, 3, 0, 1, 'The Exhibition', 'Stands and maps', 'parent', 'exhibition', '/uploads/icon-exhibitors.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (51, 3, 50, 1, 'Acme Imaging', '', 'user', '', '', 0, 0, '', 0, '', 301, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (52, 3, 50, 2, 'Brightwave Labs', '', 'user', '', '', 0, 0, '', 0, '', 302, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (53, 3, 50, 3, 'Exhibition Map', '', 'map', '', '', 0, 0, '', 0, '', 0, 1, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (60, 4, 0, 1, 'Programme', 'Expo day', 'parent', 'programme', '/uploads/icon-programme.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (61, 4, 60, 1, 'Expo Opening', '', 'page', '', '', 2001, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (62, 4, 0, 2, 'About', 'The Norvetia Expo', 'page', 'about', '/uploads/icon-about.png', 2010, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (63, 4, 0, 3, 'Floor Guide', 'Find every stand', 'abstract', 'guide', '/uploads/icon-documents.png', 0, 0, '', 504, 'presentation', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (64, 4, 0, 4, 'Exhibitors', 'Who is here', 'list-users', 'exhibitors', '/uploads/icon-exhibitors.png', 0, 6, 'users.lastName', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (65, 4, 0, 5, 'Expo Map', 'Expo Hall', 'map', 'map', '/uploads/icon-map.png', 0, 0, '', 0, '', 0, 2, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (66, 4, 0, 6, 'Notifications', 'Messages from the organisers', 'notifications', 'Notification', '/uploads/icon-notifications.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (661, 4, 66, 1, 'All messages', '', 'notification', 'notificationall', '', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (70, 5, 0, 1, 'The Expo', 'About the expo', 'parent', 'expo', '/uploads/icon-about.png', 0, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, ''),
 (71, 5, 70, 1, 'About the Expo', '', 'page', '', '', 2010, 0, '', 0, '', 0, 0, '', 0, 0, 0, 0, 1, '0', '', 0, '');
INSERT INTO bottomGraphics VALUES (11, 'banner-programme.png', 'banner-programme-ipad.png', 'https://www.example.com/summit/programme');

INSERT INTO languageSettings VALUES (1, 'Add a note', 'Add', 'Add to My Agenda', 'Add to Contacts', 'Add to Briefcase',
 'Back', 'Next', 'Edit', 'Call', 'Cancel', 'Delete', 'Done', 'Email', 'Save', 'Search', 'Submit', 'Send', 'Print',
 'View Map', 'View Briefcase', 'View all messages', 'View all contacts', 'View all', 'View',
 'Welcome - we are loading your event data.', 'Select the day', 'Select your session', 'Login', 'OK', 'Help',
 'My Agenda', 'Add to agenda', 'Remove from agenda', 'Ask a question', 'Your name', 'Your company', 'Your question',
 'Missing details', 'Please enter your name and your question.', 'Vote', 'Feedback', 'Question', 'Login help for ',
 'Your login code is printed on your badge.', 'Login failed', 'The details you entered were not recognised.',
 'Thank you', 'Your question has been sent.', 'Save document', 'Document saved to your briefcase.',
 'Document removed from your briefcase.', 'This document is already in your briefcase.', 'More options',
 'Your calendar has been updated.', 'Select the form', 'Speakers', 'Sponsors', 'Search results for',
 'Document notes', 'Programme notes', 'General notes', 'Send notes', 'Enter the email address for your notes.',
 'No internet connection. Please try again later.', 'Your notes have been sent.', 'Your documents have been sent.',
 'Your question could not be sent.', 'Sending failed', 'You have no notes yet.', 'Save failed',
 'Your note was not saved.', 'The note could not be saved.', 'Your note has been saved.', 'Enter your note',
 'Send documents', 'Enter the email address for your documents.', 'Saved documents', 'Documents you save appear here.',
 'Search results', 'All documents', 'Already submitted', 'You have already sent a selfie.', 'Selfie failed',
 'Your selfie could not be sent.', 'Select a session', 'No email account found on this device.', 'Profiles',
 'Related documents', 'Related content', 'Your email');
CREATE TEMP TABLE lang AS SELECT * FROM languageSettings WHERE eventID = 1;
UPDATE lang SET eventID = 2, loginHelpText = 'Use the email address and password from your invitation.';
INSERT INTO languageSettings SELECT * FROM lang;

INSERT INTO content.sectionImages VALUES ('agenda-overview.png', -1, 343, 1, 1), ('floor-plan.png', -2001, 343, 2, 1),
 ('tablet-only.png', -3001, 343, 3, 0);
INSERT INTO conf.contacts (firstname, surname, company, position, department, email, phone, mobile, web, twitter,
  facebook, linkedin, description) VALUES ('Grace', 'Holt', 'Norvetia Events', 'Event Manager', 'Events',
  'grace.holt@example.com', '+44 20 7946 0999', '+44 7700 900999', 'https://www.example.com', '', '', '',
  'Met at registration');
INSERT INTO conf.notes (pageID, appID, notes) VALUES (0, 1, 'Pick up the speaker list at the desk.'),
 (1001, 1, 'Ask about dose tracking.');
INSERT INTO conf.briefcase VALUES (501, 1);

-- Programme by day and theme, a closed session, programme search, FAQ (menu item 20, as NavigationFull
-- expects), the exhibition's service buttons, a motion and profile links.
UPDATE menuItems SET menuItemID = 35 WHERE menuItemID = 20;
INSERT INTO pages (pageID, eventID, pageTitle, pageSubTitle, pageContent, pageType, sessionTimeStart, sessionTimeFinish,
  showTime, showInMyAgenda, sessionCode, closedSession) VALUES
 (1006, 1, 'Masterclass: Structured Reporting', 'Room 4', '<p>A small-group masterclass. Places must be booked.</p>',
  'session', date('now','localtime','+1 day')||' 13:30:00', date('now','localtime','+1 day')||' 15:00:00', 1, 1, 'TRKB', 1),
 (1020, 1, 'Where do I collect my badge?', '', '<p>Badges wait at the registration desk in the foyer.</p>', 'page', '', '', 0, 0, '', 0),
 (1021, 1, 'Is there Wi-Fi?', '', '<p>Join NorvetiaGuest with the password on your badge.</p>', 'page', '', '', 0, 0, '', 0);
UPDATE pages SET addWebsite = 1, addWebsiteURL = 'https://www.example.com/summit/keynote' WHERE pageID = 1001;
UPDATE pages SET eventsForcePageID = '1' WHERE pageID = 1004;
UPDATE motionIDs SET prefix = 'Motion 1:', name = 'Share imaging data by default';
INSERT INTO abstractsToPages VALUES (502, 1004), (505, 1004), (506, 1004);
UPDATE users SET workPhoneNumber = '+44 20 7946 0211', facebook = 'https://www.facebook.com/example',
  youtube = 'https://www.youtube.com/@example', tweetHandle = '@claravoss', companylogoURL = '/uploads/logo-norvetia.png',
  companyDescription = '<p>Norvetia Research develops low-dose imaging.</p>',
  feedbackFormURL = 'https://forms.example.com/speaker/201' WHERE id = 201;
INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, itemTitle, itemSubTitle, menuItemType, AppButtonID, pageID,
  userType, userSort, abstractID, feedbackFormID, itemExternalLink) VALUES
 (117, 1, 11, 7, 'Masterclass', '', 'page', '', 1006, 0, '', 0, 0, ''),
 (9, 1, 11, 8, 'By Day', 'The programme day by day', 'parent', 'day//', 0, 0, '', 0, 0, ''),
 (10, 1, 11, 9, 'By Theme', 'The programme by theme', 'parent', 'theme//', 0, 0, '', 0, 0, ''),
 (118, 1, 11, 10, 'Search Programme', 'Find a session', 'search', '', 0, 0, '', 0, 0, ''),
 (91, 1, 9, 1, 'Day 1', 'Today', 'parent', '', 0, 0, '', 0, 0, ''),
 (92, 1, 9, 2, 'Day 2', 'Tomorrow', 'parent', '', 0, 0, '', 0, 0, ''),
 (911, 1, 91, 1, 'Opening Keynote', '', 'page', '', 1001, 0, '', 0, 0, ''),
 (921, 1, 92, 1, 'Workshop', '', 'page', '', 1005, 0, '', 0, 0, ''),
 (101, 1, 10, 1, 'Imaging', '', 'page', '', 1002, 0, '', 0, 0, ''),
 (102, 1, 10, 2, 'Reporting', '', 'page', '', 1006, 0, '', 0, 0, ''),
 (20, 2, 40, 3, 'FAQ', 'Questions and answers', 'parent', 'faq', 0, 0, '', 0, 0, ''),
 (201, 2, 20, 1, 'Badges', '', 'page', '', 1020, 0, '', 0, 0, ''),
 (202, 2, 20, 2, 'Wi-Fi', '', 'page', '', 1021, 0, '', 0, 0, ''),
 (54, 3, 50, 4, 'Exhibitor Poster', '', 'abstract', '', 0, 0, '', 503, 0, ''),
 (55, 3, 50, 5, 'Exhibitor People', '', 'list-users', 'people', 0, 6, 'users.lastName', 0, 0, ''),
 (56, 3, 50, 6, 'Stand Meetings', '', 'agenda', '', 0, 0, '', 0, 0, ''),
 (57, 3, 50, 7, 'Exhibitor Chat', '', 'list-chat-users', '', 0, 0, '', 0, 0, ''),
 (58, 3, 50, 8, 'My Profile', '', 'profile', '', 0, 0, '', 0, 0, ''),
 (59, 3, 50, 9, 'Exhibition Feedback', '', 'internal-feedback', '', 0, 0, '', 0, 7, ''),
 (150, 3, 50, 10, 'Stand Notes', '', 'notes', '', 0, 0, '', 0, 0, ''),
 (151, 3, 50, 11, 'Acme Website', '', 'external', '', 0, 0, '', 0, 0, 'https://www.example.com/acme'),
 (152, 3, 50, 12, 'Venue and Travel', '', 'page', '', 1011, 0, '', 0, 0, '');
UPDATE menuItems SET reuseIdentifier = '1' WHERE menuItemID = 50;
