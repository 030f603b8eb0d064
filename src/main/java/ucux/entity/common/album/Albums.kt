package ucux.entity.common.album

// Bodies and results of PublicApiService's album endpoints; no caller reads their fields yet.
class AlbumComplex
class AlbumDisplay
class AlbumPhoto
class AlbumPhotoUpload
