package d08.nabuangsarok.service;

import d08.nabuangsarok.models.RoleModel;
import d08.nabuangsarok.repository.RoleDb;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
Implementasi dari RoleService
 */
@Service
@Transactional
public class RoleServiceImpl implements RoleService{
    /*private RoleDb
    untuk dijadikan komunikasi dengan database roles
     */
    @Autowired
    RoleDb roleDB;

    /*
    method untuk mendapatkan list role
    return sebanyak list role yang ada pada database
     */
    @Override
    public List<RoleModel> getListRole(){
        return roleDB.findAll();
    }

    /*
    method untuk mendapatkan role tertentu
    parameter roleReq : nama role
    return role yang dicari
     */
    @Override
    public RoleModel getRoleByRole(String roleReq){
        return roleDB.getRoleByNamaRole(roleReq);
    }

}
