/*
 * Provides CRUD for RoleModel; getRoleByNamaRole returns null for an unknown role name.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.RoleModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleDb extends JpaRepository<RoleModel,Long> {
    RoleModel getRoleByNamaRole(String nama);
}
