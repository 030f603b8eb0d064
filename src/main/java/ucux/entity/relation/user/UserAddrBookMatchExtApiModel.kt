package ucux.entity.relation.user

/** Result of User/GetUserAddrBookExtInfo; no caller reads its fields yet. */
class UserAddrBookMatchExtApiModel
