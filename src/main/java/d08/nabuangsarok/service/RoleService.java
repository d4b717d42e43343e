package d08.nabuangsarok.service;

import d08.nabuangsarok.models.RoleModel;

import java.util.List;

/*
Interface untuk RoleService
 */
public interface RoleService {
    /*
    method untuk mendapatkan list role
     */
    List<RoleModel> getListRole();

    /*
    method untuk mendapatkan role tertentu
    parameter role : nama role
    return : RoleModel
     */
    RoleModel getRoleByRole(String role);
}
