-- content.sqlite (DataBaseHelperContent): the app runs only getImages on it.
CREATE TABLE sectionImages (filename TEXT, sectionID INTEGER DEFAULT 0, appID INTEGER DEFAULT 0,
  imageID INTEGER DEFAULT 0, android INTEGER DEFAULT 1);
